/*
 * Injects a PickerVideoView in three steps: the AnalyticsSuite and FileTools fields inherited from
 * PickerBase go through PickerBase's injector, then the view's own presenter is set. Each
 * injectMembers call takes one object from every provider. PickerVideoView.init calls the
 * presenter right after the layout is bound, so this injection must have run by then.
 */
package com.dorvavo.magclonerreader.reader.picker.media;

import com.dorvavo.core.analytics.AnalyticsSuite;
import com.dorvavo.magclonerreader.reader.picker.PickerBase_MembersInjector;
import com.dorvavo.temp.FileTools;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

@DaggerGenerated
@QualifierMetadata
public final class PickerVideoView_MembersInjector implements MembersInjector<PickerVideoView> {
  private final Provider<AnalyticsSuite> mAnalyticsSuiteProvider;

  private final Provider<FileTools> mFileToolsProvider;

  private final Provider<PickerVideoViewPresenter> mPresenterProvider;

  public PickerVideoView_MembersInjector(
      Provider<AnalyticsSuite> mAnalyticsSuiteProvider,
      Provider<FileTools> mFileToolsProvider,
      Provider<PickerVideoViewPresenter> mPresenterProvider) {
    this.mAnalyticsSuiteProvider = mAnalyticsSuiteProvider;
    this.mFileToolsProvider = mFileToolsProvider;
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<PickerVideoView> create(
      Provider<AnalyticsSuite> mAnalyticsSuiteProvider,
      Provider<FileTools> mFileToolsProvider,
      Provider<PickerVideoViewPresenter> mPresenterProvider) {
    return new PickerVideoView_MembersInjector(
        mAnalyticsSuiteProvider, mFileToolsProvider, mPresenterProvider);
  }

  @Override
  public void injectMembers(PickerVideoView instance) {
    PickerBase_MembersInjector.injectMAnalyticsSuite(instance, mAnalyticsSuiteProvider.get());
    PickerBase_MembersInjector.injectMFileTools(instance, mFileToolsProvider.get());
    // Set last. The presenter is passed as Object to injectMPresenter and cast there.
    injectMPresenter(instance, mPresenterProvider.get());
  }

  /**
   * A presenter of the wrong type fails at the cast with ClassCastException at run time rather
   * than at compile time.
   */
  @InjectedFieldSignature("com.dorvavo.magclonerreader.reader.picker.media.PickerVideoView.mPresenter")
  public static void injectMPresenter(PickerVideoView instance, Object mPresenter) {
    instance.mPresenter = (PickerVideoViewPresenter) mPresenter;
  }
}

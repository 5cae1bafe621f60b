/*
 * Injects a PickerAudioView by setting its mPresenter field from a single provider, which is asked
 * for one presenter on every injectMembers call.
 */
package com.dorvavo.magclonerreader.reader.picker.media;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

@DaggerGenerated
@QualifierMetadata
public final class PickerAudioView_MembersInjector implements MembersInjector<PickerAudioView> {
  private final Provider<PickerAudioViewPresenter> mPresenterProvider;

  public PickerAudioView_MembersInjector(Provider<PickerAudioViewPresenter> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<PickerAudioView> create(
      Provider<PickerAudioViewPresenter> mPresenterProvider) {
    return new PickerAudioView_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(PickerAudioView instance) {
    injectMPresenter(instance, mPresenterProvider.get());
  }

  /**
   * The presenter arrives as Object and is cast here, so a value of another type throws
   * ClassCastException at run time rather than failing at compile time.
   */
  @InjectedFieldSignature("com.dorvavo.magclonerreader.reader.picker.media.PickerAudioView.mPresenter")
  public static void injectMPresenter(PickerAudioView instance, Object mPresenter) {
    instance.mPresenter = (PickerAudioViewPresenter) mPresenter;
  }
}

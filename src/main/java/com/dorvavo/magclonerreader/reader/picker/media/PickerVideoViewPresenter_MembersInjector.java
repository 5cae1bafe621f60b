/*
 * Injects a PickerVideoViewPresenter. The two BasePickerMediaPresenter fields, an AudioManager and
 * AppInfo, are set through the base injector first, then the presenter's own FileTools. Each
 * injectMembers call takes one value from every provider. setPicker reads mFileTools to choose
 * between a local file and the hyperlink, so injection has to finish before it is called.
 */
package com.dorvavo.magclonerreader.reader.picker.media;

import android.media.AudioManager;

import com.dorvavo.core.utils.AppInfo;
import com.dorvavo.temp.FileTools;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

@DaggerGenerated
@QualifierMetadata
public final class PickerVideoViewPresenter_MembersInjector
    implements MembersInjector<PickerVideoViewPresenter> {
  private final Provider<AudioManager> mAudioManagerProvider;

  private final Provider<AppInfo> mAppInfoProvider;

  private final Provider<FileTools> mFileToolsProvider;

  public PickerVideoViewPresenter_MembersInjector(
      Provider<AudioManager> mAudioManagerProvider,
      Provider<AppInfo> mAppInfoProvider,
      Provider<FileTools> mFileToolsProvider) {
    this.mAudioManagerProvider = mAudioManagerProvider;
    this.mAppInfoProvider = mAppInfoProvider;
    this.mFileToolsProvider = mFileToolsProvider;
  }

  public static MembersInjector<PickerVideoViewPresenter> create(
      Provider<AudioManager> mAudioManagerProvider,
      Provider<AppInfo> mAppInfoProvider,
      Provider<FileTools> mFileToolsProvider) {
    return new PickerVideoViewPresenter_MembersInjector(
        mAudioManagerProvider, mAppInfoProvider, mFileToolsProvider);
  }

  @Override
  public void injectMembers(PickerVideoViewPresenter instance) {
    // Base class setters run before the subclass field, the same order the audio presenter's
    // injector uses.
    BasePickerMediaPresenter_MembersInjector.injectMAudioManager(instance, mAudioManagerProvider.get());
    BasePickerMediaPresenter_MembersInjector.injectMAppInfo(instance, mAppInfoProvider.get());
    injectMFileTools(instance, mFileToolsProvider.get());
  }

  /**
   * Casts the Object argument, so anything but a PickerVideoViewPresenter throws
   * ClassCastException.
   */
  @InjectedFieldSignature("com.dorvavo.magclonerreader.reader.picker.media.PickerVideoViewPresenter.mFileTools")
  public static void injectMFileTools(Object instance, FileTools mFileTools) {
    ((PickerVideoViewPresenter) instance).mFileTools = mFileTools;
  }
}

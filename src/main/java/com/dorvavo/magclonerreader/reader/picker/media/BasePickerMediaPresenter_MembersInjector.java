/*
 * Fills the two injected fields of BasePickerMediaPresenter from providers. injectMembers pulls a
 * fresh value from each provider on every call and hands it to the static setters. Those setters
 * can also be called on their own, as the presenter factory does when it builds a subclass
 * instance.
 */
package com.dorvavo.magclonerreader.reader.picker.media;

import android.media.AudioManager;

import com.dorvavo.core.utils.AppInfo;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class BasePickerMediaPresenter_MembersInjector implements MembersInjector<BasePickerMediaPresenter> {
  private final Provider<AudioManager> mAudioManagerProvider;

  private final Provider<AppInfo> mAppInfoProvider;

  public BasePickerMediaPresenter_MembersInjector(Provider<AudioManager> mAudioManagerProvider,
      Provider<AppInfo> mAppInfoProvider) {
    this.mAudioManagerProvider = mAudioManagerProvider;
    this.mAppInfoProvider = mAppInfoProvider;
  }

  public static MembersInjector<BasePickerMediaPresenter> create(
      Provider<AudioManager> mAudioManagerProvider, Provider<AppInfo> mAppInfoProvider) {
    return new BasePickerMediaPresenter_MembersInjector(mAudioManagerProvider, mAppInfoProvider);
  }

  // Writes the audio manager first, then the app info; each is a plain field assignment with no
  // other effect.
  @Override
  public void injectMembers(BasePickerMediaPresenter instance) {
    injectMAudioManager(instance, mAudioManagerProvider.get());
    injectMAppInfo(instance, mAppInfoProvider.get());
  }

  // Takes Object and casts it, so passing anything that is not a BasePickerMediaPresenter throws
  // ClassCastException.
  @InjectedFieldSignature("com.dorvavo.magclonerreader.reader.picker.media.BasePickerMediaPresenter.mAudioManager")
  public static void injectMAudioManager(Object instance, AudioManager mAudioManager) {
    ((BasePickerMediaPresenter) instance).mAudioManager = mAudioManager;
  }

  @InjectedFieldSignature("com.dorvavo.magclonerreader.reader.picker.media.BasePickerMediaPresenter.mAppInfo")
  public static void injectMAppInfo(Object instance, AppInfo mAppInfo) {
    ((BasePickerMediaPresenter) instance).mAppInfo = mAppInfo;
  }
}

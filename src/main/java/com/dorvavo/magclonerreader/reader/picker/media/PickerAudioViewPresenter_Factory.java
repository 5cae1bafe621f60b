/*
 * Builds a PickerAudioViewPresenter with the no-argument constructor, then fills its fields from
 * four providers. There are two AudioManager providers because the base class and the presenter
 * each declare a field named mAudioManager. The first fills the base field through the base
 * injector, and the second fills the presenter's own field. get returns a new presenter on every
 * call.
 */
package com.dorvavo.magclonerreader.reader.picker.media;

import android.media.AudioManager;

import com.dorvavo.core.utils.AppInfo;
import com.dorvavo.core.utils.FilePathBuilder;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class PickerAudioViewPresenter_Factory implements Factory<PickerAudioViewPresenter> {
  private final Provider<AudioManager> mAudioManagerProvider;

  private final Provider<AppInfo> mAppInfoProvider;

  private final Provider<AudioManager> mPresenterAudioManagerProvider;

  private final Provider<FilePathBuilder> mFilePathBuilderProvider;

  public PickerAudioViewPresenter_Factory(Provider<AudioManager> mAudioManagerProvider,
      Provider<AppInfo> mAppInfoProvider,
      Provider<AudioManager> mPresenterAudioManagerProvider,
      Provider<FilePathBuilder> mFilePathBuilderProvider) {
    this.mAudioManagerProvider = mAudioManagerProvider;
    this.mAppInfoProvider = mAppInfoProvider;
    this.mPresenterAudioManagerProvider = mPresenterAudioManagerProvider;
    this.mFilePathBuilderProvider = mFilePathBuilderProvider;
  }

  @Override
  public PickerAudioViewPresenter get() {
    // Fields are set only after construction, so the constructor cannot rely on any of them; the
    // base class's fields are filled before the subclass's.
    PickerAudioViewPresenter instance = newInstance();
    BasePickerMediaPresenter_MembersInjector.injectMAudioManager(instance, mAudioManagerProvider.get());
    BasePickerMediaPresenter_MembersInjector.injectMAppInfo(instance, mAppInfoProvider.get());
    PickerAudioViewPresenter_MembersInjector.injectMAudioManager(instance, mPresenterAudioManagerProvider.get());
    PickerAudioViewPresenter_MembersInjector.injectMFilePathBuilder(instance, mFilePathBuilderProvider.get());
    return instance;
  }

  // Only stores the providers; nothing is fetched until get runs.
  public static PickerAudioViewPresenter_Factory create(Provider<AudioManager> mAudioManagerProvider,
      Provider<AppInfo> mAppInfoProvider, Provider<AudioManager> mPresenterAudioManagerProvider,
      Provider<FilePathBuilder> mFilePathBuilderProvider) {
    return new PickerAudioViewPresenter_Factory(mAudioManagerProvider, mAppInfoProvider, mPresenterAudioManagerProvider, mFilePathBuilderProvider);
  }

  public static PickerAudioViewPresenter newInstance() {
    return new PickerAudioViewPresenter();
  }
}

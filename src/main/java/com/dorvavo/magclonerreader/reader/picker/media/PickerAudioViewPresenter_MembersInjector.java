/*
 * Fills the injectable fields of a PickerAudioViewPresenter from four providers. Each
 * injectMembers call takes one value from every provider. It writes the two fields declared on
 * BasePickerMediaPresenter before the two declared on PickerAudioViewPresenter itself. create and
 * the constructor are interchangeable ways to build the injector, and the static inject methods
 * can also be called alone to set a single field.
 */
package com.dorvavo.magclonerreader.reader.picker.media;

import android.media.AudioManager;

import com.dorvavo.core.utils.AppInfo;
import com.dorvavo.core.utils.FilePathBuilder;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

@DaggerGenerated
@QualifierMetadata
public final class PickerAudioViewPresenter_MembersInjector implements MembersInjector<PickerAudioViewPresenter> {
  /**
   * Feeds the AudioManager field inherited from BasePickerMediaPresenter, kept apart from
   * mPickerAudioManagerProvider below.
   */
  private final Provider<AudioManager> mAudioManagerProvider;

  private final Provider<AppInfo> mAppInfoProvider;

  /**
   * Feeds the mAudioManager field that PickerAudioViewPresenter declares itself. The base and
   * subclass fields share that name, so each needs its own provider and setter.
   */
  private final Provider<AudioManager> mPickerAudioManagerProvider;

  private final Provider<FilePathBuilder> mFilePathBuilderProvider;

  public PickerAudioViewPresenter_MembersInjector(
      Provider<AudioManager> mAudioManagerProvider, Provider<AppInfo> mAppInfoProvider,
      Provider<AudioManager> mPickerAudioManagerProvider,
      Provider<FilePathBuilder> mFilePathBuilderProvider) {
    this.mAudioManagerProvider = mAudioManagerProvider;
    this.mAppInfoProvider = mAppInfoProvider;
    this.mPickerAudioManagerProvider = mPickerAudioManagerProvider;
    this.mFilePathBuilderProvider = mFilePathBuilderProvider;
  }

  public static MembersInjector<PickerAudioViewPresenter> create(
      Provider<AudioManager> mAudioManagerProvider, Provider<AppInfo> mAppInfoProvider,
      Provider<AudioManager> mPickerAudioManagerProvider,
      Provider<FilePathBuilder> mFilePathBuilderProvider) {
    return new PickerAudioViewPresenter_MembersInjector(
        mAudioManagerProvider,
        mAppInfoProvider,
        mPickerAudioManagerProvider,
        mFilePathBuilderProvider);
  }

  @Override
  public void injectMembers(PickerAudioViewPresenter instance) {
    // Base class fields are written first, through the base injector's setters.
    BasePickerMediaPresenter_MembersInjector.injectMAudioManager(instance, mAudioManagerProvider.get());
    BasePickerMediaPresenter_MembersInjector.injectMAppInfo(instance, mAppInfoProvider.get());
    // Goes through this class's own injectMAudioManager, which casts to PickerAudioViewPresenter
    // and so writes the subclass field rather than the inherited one.
    injectMAudioManager(instance, mPickerAudioManagerProvider.get());
    injectMFilePathBuilder(instance, mFilePathBuilderProvider.get());
  }

  /**
   * Accepts any Object and casts it, so a value that is not a PickerAudioViewPresenter makes the
   * cast throw ClassCastException.
   */
  @InjectedFieldSignature("com.dorvavo.magclonerreader.reader.picker.media.PickerAudioViewPresenter.mAudioManager")
  public static void injectMAudioManager(Object instance, AudioManager mAudioManager) {
    ((PickerAudioViewPresenter) instance).mAudioManager = mAudioManager;
  }

  @InjectedFieldSignature("com.dorvavo.magclonerreader.reader.picker.media.PickerAudioViewPresenter.mFilePathBuilder")
  public static void injectMFilePathBuilder(Object instance, FilePathBuilder mFilePathBuilder) {
    ((PickerAudioViewPresenter) instance).mFilePathBuilder = mFilePathBuilder;
  }
}

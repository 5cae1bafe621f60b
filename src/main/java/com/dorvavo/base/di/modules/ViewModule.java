/*
 * Module for view injection that supplies the system AudioManager, looked up from the context the
 * module was built with.
 */
package com.dorvavo.base.di.modules;

import android.content.Context;
import android.media.AudioManager;

import dagger.Module;
import dagger.Provides;

@Module
public class ViewModule {
	private final Context mContext;

	public ViewModule(Context context) {
		mContext = context;
	}

	@Provides
	AudioManager provideAudioManager() {
		return (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
	}
}

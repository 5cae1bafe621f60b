/*
 * Module that makes the Activity it was built with injectable inside an ActivityComponent.
 */
package com.dorvavo.base.di.modules;

import android.app.Activity;

import dagger.Module;
import dagger.Provides;

@Module
public class ActivityModule {
	private final Activity mActivity;

	public ActivityModule(Activity activity) {
		mActivity = activity;
	}

	@Provides
	Activity provideActivity() {
		return mActivity;
	}
}

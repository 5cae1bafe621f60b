/*
 * Builds the root Dagger component once when the application is created and hands it to code that
 * casts the application context to this class.
 */
package com.dorvavo.base.application;

import android.app.Application;

import com.dorvavo.base.di.AppComponent;
import com.dorvavo.base.di.DaggerAppComponent;
import com.dorvavo.base.di.modules.AppModule;

public class BaseApplication extends Application {
	private AppComponent mAppComponent;

	@Override
	public void onCreate() {
		super.onCreate();
		mAppComponent = DaggerAppComponent.builder().appModule(new AppModule(this)).build();
	}

	public AppComponent getAppComponent() {
		return mAppComponent;
	}
}

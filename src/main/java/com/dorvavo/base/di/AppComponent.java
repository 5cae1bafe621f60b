/*
 * Root Dagger component, scoped as a singleton so @Singleton classes get one instance per
 * component. It creates the activity and view subcomponents from their modules and hands out the
 * shared image loader.
 */
package com.dorvavo.base.di;

import com.dorvavo.base.di.modules.ActivityModule;
import com.dorvavo.base.di.modules.AppModule;
import com.dorvavo.base.di.modules.ViewModule;
import com.dorvavo.core.utils.ImageLoaderStatic;

import javax.inject.Singleton;

import dagger.Component;

@Singleton
@Component(modules = AppModule.class)
public interface AppComponent {
	ActivityComponent plusActivityComponent(ActivityModule activityModule);

	ViewComponent plusViewComponent(ViewModule viewModule);

	ImageLoaderStatic imageLoaderStatic();
}

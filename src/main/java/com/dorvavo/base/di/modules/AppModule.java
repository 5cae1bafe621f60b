/*
 * Application-wide bindings: the application serves as the injected Context. One Volley
 * RequestQueue, with a disk cache in a volley folder under the app's cache directory, is shared by
 * the store requests and the image loader.
 */
package com.dorvavo.base.di.modules;

import android.app.Application;
import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;

import java.io.File;

import javax.inject.Singleton;

import dagger.Module;
import dagger.Provides;

@Module
public class AppModule {
	private final Application mApplication;

	public AppModule(Application application) {
		mApplication = application;
	}

	@Provides
	Context provideContext() {
		return mApplication;
	}

	@Provides
	@Singleton
	RequestQueue provideRequestQueue() {
		RequestQueue queue = new RequestQueue(new DiskBasedCache(new File(mApplication.getCacheDir(), "volley")),
				new BasicNetwork(new HurlStack()));
		// Without start the queue accepts requests but never dispatches them.
		queue.start();
		return queue;
	}
}

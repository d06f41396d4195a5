/*
 * Performs Hilt field injection for PhotoGalleryActivity. The constructor registers a listener
 * that calls inject once a context is available. inject casts the component, created lazily by
 * getComponentManager, to PhotoGalleryActivityInjector and fills the activity's fields. The
 * view-model factory is routed through Hilt as well.
 */
package com.solrodor.news.ui.gallery.list;

import android.content.Context;

import androidx.lifecycle.ViewModelProvider;

import androidx.activity.contextaware.OnContextAvailableListener;
import base.ArticleHost;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

abstract class PhotoGalleryActivityBase extends ArticleHost implements GeneratedComponentManager<Object> {

	private volatile ActivityComponentManager componentManager;

	private final Object lock = new Object();

	private boolean injected = false;

	PhotoGalleryActivityBase() {
		super();
		registerContextListener();
	}

	private void registerContextListener() {
		addOnContextAvailableListener(new OnContextAvailableListener() {
			@Override
			public void onContextAvailable(Context context) {
				inject();
			}
		});
	}

	public final ActivityComponentManager getComponentManager() {
		// Double-checked locking: the volatile field lets later calls skip the lock, and the
		// second check inside stops two threads from both creating a manager.
		if (componentManager == null) {
			synchronized (lock) {
				if (componentManager == null) {
					componentManager = createComponentManager();
				}
			}
		}
		return componentManager;
	}

	protected ActivityComponentManager createComponentManager() {
		return new ActivityComponentManager(this);
	}

	protected void inject() {
		// The flag turns repeat calls into no-ops, so fields are filled once per instance.
		if (!injected) {
			injected = true;
			((PhotoGalleryActivityInjector) generatedComponent()).injectMembers(UnsafeCasts.unsafeCast(this));
		}
	}

	@Override
	public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
		return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
	}

	@Override
	public final Object generatedComponent() {
		return getComponentManager().generatedComponent();
	}

}

/*
 * Adds Hilt dependency injection to the developer options activity. The constructor registers a
 * listener, and when the activity's context becomes available it gets the activity component,
 * casts it to DeveloperOptionsInjector and injects through it. The component manager is created
 * lazily, only once, and is shared by injection, view model creation and callers of
 * generatedComponent.
 */
package com.solrodor.news.ui.devoptions;

import android.content.Context;

import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.managers.ActivityComponentManager;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

import base.ArticleHost;

abstract class DeveloperOptionsHiltBase extends ArticleHost implements GeneratedComponentManager<Object> {
    /**
     * Lock used only to guard the first creation of componentManager.
     */
    private final Object componentLock = new Object();
    private boolean injected = false;
    private volatile ActivityComponentManager componentManager;

    DeveloperOptionsHiltBase() {
        // Registering in the constructor means injection runs inside ComponentActivity's onCreate,
        // before the subclass's own onCreate code uses its fields.
        setupContextListener();
    }

    private void setupContextListener() {
        addOnContextAvailableListener(new androidx.activity.contextaware.OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                injectOnce();
            }
        });
    }

    public final ActivityComponentManager getComponentManager() {
        // Double-checked locking: once the volatile field is set, later calls skip the lock, and
        // the second check stops two threads from each building a manager.
        if (componentManager == null) {
            synchronized (componentLock) {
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

    protected void injectOnce() {
        // The flag stops a second call from injecting again; unsafeCast takes its target type from
        // inject's parameter.
        if (!injected) {
            injected = true;
            ((DeveloperOptionsInjector) generatedComponent())
                    .inject(UnsafeCasts.unsafeCast(this));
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

/*
 * Injects the followed-content activity through Hilt. The constructor registers a
 * context-available listener that calls inject, which casts the activity component from a lazily
 * created ActivityComponentManager to FollowedContentActivityInjector and passes this activity in
 * once. generatedComponent reads the same manager, and the default ViewModel factory is wrapped by
 * Hilt's activity factory.
 */
package com.solrodor.news.integration.discover;

import android.content.Context;

import androidx.lifecycle.ViewModelProvider;

import base.ArticleHost;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

public abstract class FollowedContentBaseActivity extends ArticleHost implements GeneratedComponentManager<Object> {

    /**
     * Volatile so the double-checked creation in getComponentManager publishes a fully built
     * manager to other threads.
     */
    private volatile ActivityComponentManager componentManager;

    private final Object componentLock = new Object();

    private boolean injected = false;

    FollowedContentBaseActivity() {
        // Registering in the constructor makes injection happen as soon as the activity's context
        // becomes available.
        registerInjectionListener();
    }

    private void registerInjectionListener() {
        addOnContextAvailableListener(
                new androidx.activity.contextaware.OnContextAvailableListener() {
                    @Override
                    public void onContextAvailable(Context context) {
                        inject();
                    }
                });
    }

    public final ActivityComponentManager getComponentManager() {
        if (componentManager == null) {
            synchronized (componentLock) {
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }

    /**
     * Creates the ComponentManager, may be overridden to provide custom implementation.
     */
    protected ActivityComponentManager createComponentManager() {
        return new ActivityComponentManager(this);
    }

    protected void inject() {
        if (!injected) {
            // Set before the call, so a second context callback returns without injecting again.
            injected = true;
            ((FollowedContentActivityInjector) generatedComponent())
                    .injectFollowedContentActivity(
                        UnsafeCasts.unsafeCast(this));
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

package com.solrodor.news.integration.discover;

import android.content.Context;

import androidx.lifecycle.ViewModelProvider;

import base.ArticleHost;

/**
 * Injects the activity once, when its context first becomes available.
 */
public abstract class FollowedContentBaseActivity extends ArticleHost implements uh.b_2 {

    private volatile dagger.hilt.android.internal.managers.a_2 componentManager;

    private final Object componentLock = new Object();

    private boolean injected = false;

    FollowedContentBaseActivity() {
        // Registered in the constructor so the listener exists before the context is available.
        registerInjectionListener();
    }

    private void registerInjectionListener() {
        addOnContextAvailableListener(
                new androidx.activity.contextaware.OnContextAvailableListener() {
                    @Override
                    public void a(Context context) {
                        inject();
                    }
                });
    }

    public final dagger.hilt.android.internal.managers.a_2 getComponentManager() {
        // Double-checked locking. The volatile field lets other threads see the finished manager
        // without taking the lock.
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
    protected dagger.hilt.android.internal.managers.a_2 createComponentManager() {
        return new dagger.hilt.android.internal.managers.a_2(this);
    }

    protected void inject() {
        // Stops a second injection if the listener fires again. The flag is not guarded by
        // componentLock.
        if (!injected) {
            injected = true;
            ((FollowedContentActivityInjector) w0())
                    .injectFollowedContentActivity(
                        (FollowedContentActivity) uh.d_2.a(this));
        }
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return sh.a_2.a(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public final Object w0() {
        // Creates the component manager on first use.
        return getComponentManager().w0();
    }
}

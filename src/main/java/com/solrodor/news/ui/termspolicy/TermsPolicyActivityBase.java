/*
 * Hilt wiring for TermsPolicyActivity, built on ArticleHost rather than AppCompatActivity. A
 * context listener registered in the constructor triggers inject(). inject() casts the lazily
 * created activity component to TermsPolicyInjector and hands it this activity. ViewModel creation
 * goes through Hilt's activity factory layered over the superclass default.
 */
package com.solrodor.news.ui.termspolicy;

import dagger.hilt.internal.UnsafeCasts;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

import android.content.Context;

import androidx.lifecycle.ViewModelProvider;

import base.ArticleHost;

import dagger.hilt.android.internal.managers.ActivityComponentManager;

import dagger.hilt.internal.GeneratedComponentManager;

/**
 * Hilt base that injects {@link TermsPolicyActivity} once a context is available.
 */
public abstract class TermsPolicyActivityBase extends ArticleHost implements GeneratedComponentManager<Object> {
    private final Object componentLock = new Object();

    /**
     * The field is volatile so a manager published under the lock is seen whole by threads that
     * skip the lock.
     */
    private volatile ActivityComponentManager componentManager;

    /**
     * This flag limits injection to the first context-available callback.
     */
    private boolean injected = false;

    TermsPolicyActivityBase() {
        registerContextListener();
    }

    private void registerContextListener() {
        addOnContextAvailableListener(new androidx.activity.contextaware.OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                inject();
            }
        });
    }

    /**
     * The manager is created at most once. The second null check inside the synchronized block
     * stops a race between two first callers.
     */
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

    protected ActivityComponentManager createComponentManager() {
        return new ActivityComponentManager(this);
    }

    protected void inject() {
        if (!injected) {
            // This needs the component to implement TermsPolicyInjector and this object to be a
            // TermsPolicyActivity.
            injected = true;
            ((TermsPolicyInjector) generatedComponent()).injectActivity(UnsafeCasts.unsafeCast(this));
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

package com.solrodor.news.ui.devoptions;

import android.content.Context;

import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.managers.a_2;

import uh.b_2;

import base.ArticleHost;

/**
 * Base for DeveloperOptionsActivity. It injects the activity's fields once when the context
 * becomes available, and creates its component manager on first request.
 */
abstract class DeveloperOptionsHiltBase extends ArticleHost implements b_2 {
    private final Object componentLock = new Object();
    private boolean injected = false;
    /**
     * This is volatile so the unlocked check in getComponentManager sees a completely constructed
     * manager.
     */
    private volatile a_2 componentManager;

    /**
     * The listener is attached in the constructor, before any context can arrive.
     */
    DeveloperOptionsHiltBase() {
        setupContextListener();
    }

    private void setupContextListener() {
        addOnContextAvailableListener(new androidx.activity.contextaware.OnContextAvailableListener() {
            @Override
            public void a(Context context) {
                injectOnce();
            }
        });
    }

    public final a_2 getComponentManager() {
        if (componentManager == null) {
            synchronized (componentLock) {
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }

    protected a_2 createComponentManager() {
        return new a_2(this);
    }

    protected void injectOnce() {
        // The flag is set before injecting, so repeated context callbacks on this instance do
        // nothing.
        if (!injected) {
            injected = true;
            ((DeveloperOptionsInjector) w0())
                    .inject((DeveloperOptionsActivity) uh.d_2.a(this));
        }
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return sh.a_2.a(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public final Object w0() {
        return getComponentManager().w0();
    }
}

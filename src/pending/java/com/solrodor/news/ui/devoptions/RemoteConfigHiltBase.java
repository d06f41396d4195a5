package com.solrodor.news.ui.devoptions;

import android.content.Context;

import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.managers.a_2;

import uh.b_2;

import base.ArticleHost;

/**
 * Base for RemoteConfigActivity. It runs field injection once when the context becomes available
 * and builds the component manager lazily.
 */
public abstract class RemoteConfigHiltBase extends ArticleHost implements b_2 {
    private final Object componentLock = new Object();
    private boolean injected = false;
    /**
     * This is volatile so double-checked locking in getComponentManager publishes a fully built
     * manager.
     */
    private volatile a_2 componentManager;

    /**
     * The listener is registered during construction so no context callback is missed.
     */
    RemoteConfigHiltBase() {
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
        // The flag is set first, so a second context callback does not repeat injection.
        if (!injected) {
            injected = true;
            ((RemoteConfigInjector) w0())
                    .inject((RemoteConfigActivity) uh.d_2.a(this));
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

package com.solrodor.news.ui.article.single;

import android.content.Context;

import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.managers.a_2;

import uh.b_2;

import base.ArticleHost;

/**
 * Base for SingleArticleActivity. It performs a one-time field injection when the context becomes
 * available, and creates the component manager on first use.
 */
public abstract class SingleArticleHiltBase extends ArticleHost implements b_2 {
    private final Object componentLock = new Object();
    private boolean injected = false;
    /**
     * This is volatile so the double-checked read in getComponentManager never returns a
     * half-built manager to another thread.
     */
    private volatile a_2 componentManager;

    /**
     * The listener is added during construction so it is in place before any context callback.
     */
    SingleArticleHiltBase() {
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
        // The flag is set first, so later context callbacks on the same instance skip injection.
        if (!injected) {
            injected = true;
            ((SingleArticleInjector) w0())
                    .inject((SingleArticleActivity) uh.d_2.a(this));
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

package com.solrodor.news.ui.article.pager;

import android.content.Context;

import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.managers.a_2;

import uh.b_2;

import base.ArticleHost;

/**
 * Base for ArticleDetailActivity. It injects the activity's fields once, when the context first
 * becomes available, and builds its component manager lazily.
 */
public abstract class ArticleDetailHiltBase extends ArticleHost implements b_2 {
    private final Object componentLock = new Object();
    private boolean injected = false;
    /**
     * This is volatile so the unlocked first check in getComponentManager sees a fully built
     * manager when another thread created it.
     */
    private volatile a_2 componentManager;

    /**
     * The listener is registered in the constructor so it is already in place when the context
     * arrives.
     */
    ArticleDetailHiltBase() {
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
        // The flag is set before injecting, so a repeated context callback on this instance does
        // not inject a second time.
        if (!injected) {
            injected = true;
            ((ArticleDetailInjector) w0())
                    .inject((ArticleDetailActivity) uh.d_2.a(this));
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

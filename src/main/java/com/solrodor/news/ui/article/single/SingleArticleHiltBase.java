/*
 * Adds Hilt dependency injection to the single-article activity. The constructor registers a
 * listener, and when the activity's context becomes available it gets the activity component and
 * injects SingleArticleActivity's fields through it. The component manager is created lazily, only
 * once, and is shared by injection, view model creation and callers of generatedComponent.
 */
package com.solrodor.news.ui.article.single;

import android.content.Context;

import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.managers.ActivityComponentManager;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

import com.solrodor.news.ui.article.shared.ArticleScreenActivity;

public abstract class SingleArticleHiltBase extends ArticleScreenActivity implements GeneratedComponentManager<Object> {
    /**
     * Lock used only to guard the first creation of componentManager.
     */
    private final Object componentLock = new Object();
    private boolean injected = false;
    private volatile ActivityComponentManager componentManager;

    SingleArticleHiltBase() {
        // Registering in the constructor means injection runs inside ComponentActivity's onCreate,
        // so a subclass can read its fields right after super.onCreate returns.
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
        // The flag stops a second call from injecting again and replacing fields the activity
        // already holds.
        if (!injected) {
            injected = true;
            ((SingleArticleInjector) generatedComponent())
                    .inject((SingleArticleActivity) UnsafeCasts.unsafeCast(this));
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

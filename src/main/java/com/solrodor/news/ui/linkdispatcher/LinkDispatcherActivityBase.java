/*
 * Connects LinkDispatcherActivity to Hilt. The constructor registers a context listener whose
 * callback runs inject(). inject() obtains the activity component from the lazily built
 * ActivityComponentManager, casts it to LinkDispatcherInjector and passes this activity to it. The
 * default ViewModel factory is wrapped by Hilt's activity factory, so ViewModels come from the
 * same component.
 */
package com.solrodor.news.ui.linkdispatcher;

import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

/**
 * Hilt base that injects {@link LinkDispatcherActivity} once a context is available.
 */
abstract class LinkDispatcherActivityBase
    extends AppCompatActivity
    implements GeneratedComponentManager<Object> {
    private final Object componentLock = new Object();

    /**
     * The field is volatile so that the unlocked null check in getComponentManager sees a manager
     * fully built by another thread.
     */
    private volatile ActivityComponentManager componentManager;

    /**
     * Set before injecting, so a repeated context callback does not inject a second time.
     */
    private boolean injected = false;

    LinkDispatcherActivityBase() {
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
     * Double-checked locking builds the manager once. The second null check inside the lock stops
     * two threads from both creating one.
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
            // This needs the component from generatedComponent() to implement
            // LinkDispatcherInjector and this object to be a LinkDispatcherActivity.
            injected = true;
            ((LinkDispatcherInjector) generatedComponent()).injectActivity(UnsafeCasts.unsafeCast(this));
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

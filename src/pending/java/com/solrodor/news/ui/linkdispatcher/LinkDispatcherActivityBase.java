package com.solrodor.news.ui.linkdispatcher;

import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.managers.ActivityComponentManager;

/**
 * Hilt base that injects {@link LinkDispatcherActivity} once a context is available.
 */
abstract class LinkDispatcherActivityBase
    extends AppCompatActivity
    implements uh.b_2 {
    /**
     * Lock used only for the one-time creation in getComponentManager.
     */
    private final Object componentLock = new Object();

    private volatile ActivityComponentManager componentManager;

    private boolean injected = false;

    /**
     * Registering in the constructor means injection runs when the context becomes available,
     * before the subclass's onCreate body reads injected fields.
     */
    LinkDispatcherActivityBase() {
        registerContextListener();
    }

    private void registerContextListener() {
        addOnContextAvailableListener(new androidx.activity.contextaware.OnContextAvailableListener() {
            @Override
            public void a(Context context) {
                inject();
            }
        });
    }

    /**
     * Double-checked locking. The volatile field makes the manager built by one thread visible to
     * others.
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

    /**
     * The flag keeps injection to a single run even if the listener fires again.
     */
    protected void inject() {
        if (!injected) {
            injected = true;
            ((LinkDispatcherInjector) w0()).injectActivity(((LinkDispatcherActivity) uh.d_2.a(this)));
        }
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return sh.a_2.a(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public final Object w0() {
        return getComponentManager().generatedComponent();
    }
}

/*
 * Builds the application's Dagger component through an ApplicationComponentManager whose supplier
 * creates DaggerAppComponent with this Application as its context module. In onCreate the
 * component is fetched, cast to MirrorAppListener and handed this instance through onReady before
 * the platform onCreate runs. generatedComponent and componentManager both expose that single
 * manager.
 */
package com.solrodor.news;

import android.app.Application;

import dagger.hilt.android.internal.managers.ApplicationComponentManager;
import dagger.hilt.android.internal.managers.ComponentSupplier;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

abstract class BaseApplication extends Application implements GeneratedComponentManager<Object> {

    private final ApplicationComponentManager componentManager =
            new ApplicationComponentManager(
                    new ComponentSupplier() {
                        @Override
                        public Object get() {
                            // BaseApplication.this is passed, not the anonymous supplier, so the
                            // component's application context is this Application.
                            return DaggerAppComponent.builder()
                                    .applicationContextModule(
                                            new ApplicationContextModule(BaseApplication.this))
                                    .build();
                        }
                    });

    public final ApplicationComponentManager componentManager() {
        return componentManager;
    }

    /**
     * generatedComponent() must return a MirrorAppListener, and this instance must be a MirrorApp,
     * or the casts throw.
     */
    @Override
    public void onCreate() {
        ((MirrorAppListener) generatedComponent()).onReady(UnsafeCasts.unsafeCast(this));
        super.onCreate();
    }

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }
}

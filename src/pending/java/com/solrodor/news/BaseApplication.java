package com.solrodor.news;

import android.app.Application;

import dagger.hilt.android.internal.managers.f_2;

abstract class BaseApplication extends Application implements uh.b_2 {

    /**
     * The supplier builds the component with this application as its context. The component
     * manager decides when the supplier is called.
     */
    private final dagger.hilt.android.internal.managers.d_2 componentManager =
            new dagger.hilt.android.internal.managers.d_2(
                    new f_2() {
                        @Override
                        public Object get() {
                            return DaggerAppComponent.builder()
                                    .applicationContextModule(
                                            new th.a_2(BaseApplication.this))
                                    .build();
                        }
                    });

    public final dagger.hilt.android.internal.managers.d_2 componentManager() {
        return componentManager;
    }

    /**
     * w0() must return an AppListener, and this instance must be a MirrorApp, or the casts throw.
     */
    @Override
    public void onCreate() {
        ((AppListener) w0()).onReady((MirrorApp) uh.d_2.a(this));
        // onReady runs before super.onCreate().
        super.onCreate();
    }

    @Override
    public final Object w0() {
        return componentManager().w0();
    }
}

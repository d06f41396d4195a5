package com.solrodor.news;

import appentry.AppEntryPoint;

import com.solrodor.library.AppBootstrap;
import com.solrodor.news.utils.AppLaunchReceiverInjector;

import app.sso.locator.SsoDependencies;

/**
 * Application-level entry points. BaseApplication.onCreate casts its component to AppListener,
 * which is one of these.
 */
public abstract class ApplicationEntryPointsBase
    implements AppBootstrap.AppComponent,
        AppListener,
        AppLaunchReceiverInjector,
        AppEntryPoint,
        SsoDependencies,
        ph.a_2.a_3,
        dagger.hilt.android.internal.managers.b_2.b_3,
        uh.a_2 {}

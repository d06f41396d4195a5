package com.solrodor.news;

import appentry.AppEntryPoint;

import com.solrodor.library.AppBootstrap;
import com.solrodor.news.utils.AppLaunchReceiverInjector;

import app.sso.locator.SsoDependencies;

/**
 * Application-level entry points. BaseApplication.onCreate casts its component to MirrorAppListener,
 * which is one of these.
 */
public abstract class ApplicationEntryPointsBase
    implements AppBootstrap.AppComponent,
        MirrorAppListener,
        AppLaunchReceiverInjector,
        AppEntryPoint,
        SsoDependencies,
        dagger.hilt.android.flags.FragmentGetContextFix.FragmentGetContextFixEntryPoint,
        dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint,
        dagger.hilt.internal.GeneratedComponent {}

/*
 * Combines Hilt's activity-retained component type with the entry points for building activity
 * components and reaching retained lifecycles, adding no members.
 */
package com.solrodor.news;

public abstract class ActivityEntryPointsBase
    implements dagger.hilt.android.components.ActivityRetainedComponent,
        dagger.hilt.android.internal.managers.ActivityComponentManager.ActivityComponentBuilderEntryPoint,
        dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint,
        dagger.hilt.internal.GeneratedComponent {}

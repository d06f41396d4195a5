/*
 * Joins the service injector with Hilt's service component type, adding no members.
 */
package com.solrodor.news;

import service.ServiceInjector;

public abstract class ServiceEntryPointsBase
    implements ServiceInjector,
        dagger.hilt.android.components.ServiceComponent,
        dagger.hilt.internal.GeneratedComponent {}

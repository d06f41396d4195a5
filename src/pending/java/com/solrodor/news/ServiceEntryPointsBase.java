package com.solrodor.news;

import service.ServiceInjector;

/**
 * Adds no members; it only combines ServiceInjector with the listed interfaces.
 */
public abstract class ServiceEntryPointsBase
    implements ServiceInjector, oh.d_2, uh.a_2 {}

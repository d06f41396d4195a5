package com.solrodor.news;

/**
 * Adds no members of its own; it only combines the listed interfaces for activity-scoped use.
 */
public abstract class ActivityEntryPointsBase
    implements oh.b_2,
        dagger.hilt.android.internal.managers.a_2.a_3,
        dagger.hilt.android.internal.managers.b_2.d_2,
        uh.a_2 {}

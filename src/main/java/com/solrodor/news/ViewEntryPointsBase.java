package com.solrodor.news;

/**
 * Adds no members; it only combines ViewComponent with GeneratedComponent.
 */
public abstract class ViewEntryPointsBase
    implements dagger.hilt.android.components.ViewComponent,
        dagger.hilt.internal.GeneratedComponent {}

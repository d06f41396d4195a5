package com.solrodor.news;

/**
 * Adds no members; it only combines ViewModelComponent with the other listed interfaces.
 */
public abstract class ReceiverEntryPointsBase
    implements dagger.hilt.android.components.ViewModelComponent,
        dagger.hilt.android.internal.lifecycle.HiltViewModelFactory.ViewModelFactoriesEntryPoint,
        dagger.hilt.internal.GeneratedComponent {}

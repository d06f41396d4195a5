/*
 * Supplies the AdvertLoader for injection by handing the factory and scheduler provider to
 * AppModule.INSTANCE, then returning the result through ProvisionChecks.checkProvided.
 */
package app.di4;

import app.ads2.AdvertLoader;

import provision.ProvidingFactory;
import provision.ProvisionChecks;

import schedulers.SchedulerProvider;

public final class AdvertLoaderProvider implements ProvidingFactory<AdvertLoader> {

    public static AdvertLoader provide(AdvertLoader.AdvertLoaderFactory advertLoaderFactory,
                                       SchedulerProvider schedulerProvider) {
        return ProvisionChecks.checkProvided(AppModule.INSTANCE.provideAdvertLoader(advertLoaderFactory, schedulerProvider));
    }
}

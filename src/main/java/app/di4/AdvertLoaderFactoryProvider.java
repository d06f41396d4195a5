/*
 * Supplies the AdvertLoader factory for injection: provide forwards the context and network
 * checker to AppModule.INSTANCE and passes the result through ProvisionChecks.checkProvided before
 * returning it.
 */
package app.di4;

import android.content.Context;

import app.ads2.AdvertLoader;

import network.NetworkChecker;

import provision.ProvidingFactory;
import provision.ProvisionChecks;

public final class AdvertLoaderFactoryProvider implements ProvidingFactory<AdvertLoader.AdvertLoaderFactory> {

    public static AdvertLoader.AdvertLoaderFactory provide(
            Context context,
            NetworkChecker networkChecker) {
        return ProvisionChecks.checkProvided(AppModule.INSTANCE.provideAdvertLoaderFactory(context, networkChecker));
    }
}

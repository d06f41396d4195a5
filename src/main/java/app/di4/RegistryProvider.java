package app.di4;

import app.ads2.NewTeasersNotifier;

import provision.ProvidingFactory;
import provision.ProvisionChecks;

public final class RegistryProvider implements ProvidingFactory<NewTeasersNotifier.NotifierRegistry> {

    /**
     * The NotifierRegistry is built by the AdsDependencies singleton, not by this class.
     */
    public static NewTeasersNotifier.NotifierRegistry provide() {
        return ProvisionChecks.checkProvided(AdsDependencies.INSTANCE.createNotifierRegistry());
    }
}

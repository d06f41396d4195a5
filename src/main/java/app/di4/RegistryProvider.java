package app.di4;

import app.ads2.CommentsView;

import provision.ProvidingFactory;
import provision.ProvisionChecks;

public final class RegistryProvider implements ProvidingFactory<CommentsView.ViewRegistry> {

    /**
     * The ViewRegistry is built by the AdsDependencies singleton, not by this class.
     */
    public static CommentsView.ViewRegistry provide() {
        return ProvisionChecks.checkProvided(AdsDependencies.INSTANCE.createViewRegistry());
    }
}

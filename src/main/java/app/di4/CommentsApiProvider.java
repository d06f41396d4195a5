/*
 * Supplies the comments API built by AppModule.INSTANCE from the given Moshi instance, returned
 * through ProvisionChecks.checkProvided.
 */
package app.di4;

import com.jaltevio.comments.data.remote.VfCommentsApiV4;
import com.squareup.moshi.Moshi;

import provision.ProvidingFactory;
import provision.ProvisionChecks;

public final class CommentsApiProvider implements ProvidingFactory<VfCommentsApiV4> {

    public static VfCommentsApiV4 provide(Moshi moshi) {
        return ProvisionChecks.checkProvided(AppModule.INSTANCE.provideCommentsApi(moshi));
    }
}

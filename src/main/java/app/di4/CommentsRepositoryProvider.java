/*
 * Supplies the comments count repository that AppModule.INSTANCE builds around the given comments
 * API, returned through ProvisionChecks.checkProvided.
 */
package app.di4;

import com.jaltevio.comments.data.remote.VfCommentsApiV4;

import comments.CommentsCountRepository;

import provision.ProvidingFactory;
import provision.ProvisionChecks;

public final class CommentsRepositoryProvider implements ProvidingFactory<CommentsCountRepository> {

    public static CommentsCountRepository provide(VfCommentsApiV4 vfCommentsApiV4) {
        return ProvisionChecks.checkProvided(AppModule.INSTANCE.provideCommentsCountRepository(vfCommentsApiV4));
    }
}

/*
 * Declares Retrofit endpoints for a live-comments service, each returning an RxJava Single. One
 * call looks up a container by an external id, one counts the visible comments in a container, and
 * one posts a list of container ids to get counts in bulk. The companion extension chains the
 * first two calls to get a comment total.
 */
package com.jaltevio.comments.data.remote

import io.reactivex.Single
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface VfCommentsApiV4 {

    @GET("/v4/livecomments/{siteId}?limit=0")
    fun getCommentsContainer(
        @Path("siteId") siteId: String,
        @Query("container_id") containerId: String
    ): Single<VfCommentsContainerResponse>

    @GET("/v4/livecomments/{siteId}/{containerId}/comments/visible/count")
    fun getCommentsCount(
        @Path("siteId") siteId: String,
        @Path("containerId") containerId: String
    ): Single<VfCommentsCountResponse>

    @POST("/v4/livecomments/{siteId}/content-containers/comment-count-and-status/by-container-ids")
    fun getBulkCommentsCount(
        @Path("siteId") siteId: String,
        @Body containerId: List<String>
    ): Single<List<VfBulkCommentsCountResponse>>

    companion object {
        // Builds the container id as publicationId-prod-articleId (for example "p1-prod-42") and
        // passes the returned content_container_uuid to the count call. An error from either
        // request ends the Single with that error.
        fun VfCommentsApiV4.getCount(siteId: String, publicationId: String, articleId: String): Single<Int> {
            return getCommentsContainer(siteId, "$publicationId-prod-$articleId")
                .map { it.content_container_uuid }
                .flatMap { getCommentsCount(siteId, it) }
                .map { it.total }
        }
    }
}

/*
 * Supplies the player's tracks by reading the stored podcast articles and turning each playable
 * one into a Track.
 */
package podcastsetup

import app.articles.ArticleRepository
import app.data.topics.TopicRepository
import io.reactivex.Single
import podcastdata.PodcastDataSource
import tracks.Track

/** The stored podcast articles, as tracks. */
class PodcastDatabaseSource(
    private val topicRepository: TopicRepository,
    private val articleRepository: ArticleRepository,
    private val metadataMapper: MetadataMapper
) : PodcastDataSource {
    /**
     * Articles whose url is null or empty are dropped first, so the url!! below cannot throw. For
     * example, three articles, one with url "", give two tracks in the original order.
     */
    override fun tracks(): Single<List<Track>> = articleRepository.getPodcastArticles().map { articles ->
        articles.filter { !it.url.isNullOrEmpty() }
            .map { Track(it.articleId, it.headline, it.url!!, it.largeImageUrl) }
    }
}

package app.shared

/** A screen hosting teaser lists: it shows the "new teasers" button for a list's topic. */
interface TeaserListView {
    fun showNewArticleButton(topicKey: String)

    fun hideNewArticleButton(topicKey: String)
}

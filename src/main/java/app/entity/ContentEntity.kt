package app.entity

/**
 * One body block of an article as a content row. The block's own fields go in the generic
 * columns; ContentMapper says which block uses which column.
 */
data class ContentEntity(
    val topicKey: String,
    val parentArticleId: String,
    val parentTableId: String,
    val orderInParent: Int,
    val type: String?,
    val text: String? = null,
    val caption: String? = null,
    val title: String? = null,
    val url: String? = null,
    val imageTemplateUrl: String? = null,
    val width: Int? = null,
    val height: Int? = null,
    val subType: String? = null,
    val id: String? = null,
    val link: String? = null,
    val mediaId: String? = null,
    val credit: String? = null,
    val videoDuration: Int? = null,
    val lanneRo: String? = null
)

package com.solrodor.news.ui.article.fragment.adapter.content

import com.jaltevio.model.Content

/*
 * Rows the article list adds around an article's body. Each has a fixed negative list id, apart
 * from the body's own ids.
 */

/** The header: heading, lead media, author and time. */
class ArticleLeadContent : Content("lead", -1)

/** Shown while the body is not loaded yet. */
class LoadingContent : Content("loading", -2)

/** The article shown as its web page, when its body can't be shown. */
class ArticleWebContent : Content("web", -3)

class LastParagraphSpacingContent : Content("last-paragraph-spacing", -4)

class CommentCountContent : Content("comment-count", -5)

class MoreTagsContent : Content("more-tags", -6)

/** The next articles of the topic. */
class FooterContent : Content("footer", -7)

/** Recommended articles. */
class TaboolaContent : Content("taboola", -8)

class BottomSpacingContent : Content("bottom-spacing", -9)

class ArticleContentBannerAdvert : Content("banner-advert", -10)

class ArticleContentMpuAdvert : Content("mpu-advert", -11)

class ArticleContentTeadsAdvert : Content("teads-advert", -12)

class ArticleContentExtraMpuAdvert : Content("extra-mpu-advert", -13)

/** The credit of an image, shown as its own row under it. */
class ImageCreditContent(imageCredit: String?, generatedId: Int) :
    Content("image-credit", generatedId, imageCredit = imageCredit)

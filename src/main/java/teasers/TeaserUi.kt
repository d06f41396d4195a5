package teasers

/** A native advert as a teaser list shows it: a content ad or an app-install ad. */
data class TeaserUi(val headline: String, val body: String, val isAppInstallAd: Boolean)

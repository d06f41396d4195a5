package app.teaser

interface TeaserAdapterConfig {

    val isAdsEnabled: Boolean

    val isTablet: Boolean

    val smallSpan: Int

    val largeSpan: Int

    val horizontalSpan: Int

    val isTeaserCommentsEnabled: Boolean

    /**
     * A check, not a value; span code invokes it on every calculation.
     */
    val isLandscape: () -> Boolean

    val formatTeaserDate: (Long) -> String
}

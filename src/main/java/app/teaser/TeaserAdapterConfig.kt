package app.teaser

interface TeaserAdapterConfig {

    fun isAdsEnabled(): Boolean

    fun isTablet(): Boolean

    fun getSmallSpan(): Int

    fun getLargeSpan(): Int

    fun getHorizontalSpan(): Int

    fun isPlaceholderEnabled(): Boolean

    /**
     * Returns a check, not a value; span code invokes it on every calculation.
     */
    fun getVisibilityCheck(): () -> Boolean

    fun getRatioProvider(): (Long) -> String
}

package app.teaser2

/**
 * See [TeaserType.poolConfigs]
 *
 * The maximum number of views kept for a teaser view type.
 */
data class RecycledViewPoolConfig(val viewType: TeaserType, val maxViews: Int)

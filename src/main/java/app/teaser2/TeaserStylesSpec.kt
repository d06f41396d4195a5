package app.teaser2

/**
 * The teaser types a list is laid out with: [first] for its first row, then [pattern] over and over.
 */
class TeaserStylesSpec(private val first: TeaserType, private val pattern: List<TeaserType>) {
    fun typeAt(slot: Int): TeaserType = if (slot == 0) first else pattern[(slot - 1) % pattern.size]
}

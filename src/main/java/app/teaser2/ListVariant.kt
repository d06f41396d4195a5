package app.teaser2

/**
 * Abstractions for the different list layout types that may be supported.
 */
sealed class ListVariant {
    /**
     * Being sealed, a when over Grid and Linear is exhaustive without an else branch.
     */
    object Grid : ListVariant()
    object Linear : ListVariant()
}

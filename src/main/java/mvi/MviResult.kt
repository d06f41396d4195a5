package mvi

/** What an action produced; a view model's reducer folds results into its view state. */
interface MviResult

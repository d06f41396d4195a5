/*
 * Closed set of four singleton view states, so a when over them can be exhaustive.
 */
package app.teaser2

sealed class ViewState {
    object Loading : ViewState()
    object Empty : ViewState()
    object Failed : ViewState()
    object Loaded : ViewState()
}

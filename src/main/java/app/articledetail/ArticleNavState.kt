package app.articledetail

/**
 * States rendered by the article view. Errors separate no-network from every other failure.
 */
sealed class ArticleNavState {
    sealed class ErrorNavState : ArticleNavState() {
        object GenericErrorNavState : ErrorNavState() // When the article request fails for any reason other than no network
        object NoNetworkNavState : ErrorNavState()
    }

    sealed class ToolbarNavState : ArticleNavState() {
        object ShowBackNavState : ToolbarNavState()
        object ShowMenuNavState : ToolbarNavState()
        object ShowShareNavState : ToolbarNavState()
    }
}

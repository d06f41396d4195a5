package myaccount

/** The screens and actions reachable from the my-account and settings rows. */
interface MyAccountNavigation {
    fun openAccount()
    fun openPrivacyPolicy()
    fun openFeedback()
    fun openCommentingRules()
    fun openProfile()
    fun openTermsAndConditions()
    fun openThemePicker()
    fun shareApp()
    fun changeEmail(email: String)
    fun enableCmp()
    fun refreshUser()
    fun openDeveloperOptions()
    fun openEditorialComplaint()
}

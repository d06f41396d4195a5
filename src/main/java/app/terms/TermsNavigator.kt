package app.terms

import android.content.Context

/** Opens the terms and the privacy policy screens. */
interface TermsNavigator {
    fun openTerms(context: Context)

    fun openPolicy(context: Context)
}

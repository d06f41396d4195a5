package com.solrodor.news.ui.termspolicy

import androidx.annotation.StringRes
import com.jaltevio.renfrewshirelive.R

/** The pages the terms screen shows: each its title and its path under the content backend's base URL. */
enum class TermsPolicyType(@StringRes val title: Int, @StringRes val path: Int) {
    PRIVACY_POLICY(R.string.terms_policy_title_privacy, R.string.terms_policy_path_privacy),
    TERMS_AND_CONDITIONS(R.string.terms_policy_title_terms, R.string.terms_policy_path_terms),
    COMMENTING_HOUSE_RULES(R.string.terms_policy_title_commenting, R.string.terms_policy_path_commenting),
    EDITORIAL_COMPLAIN(R.string.terms_policy_title_editorial, R.string.terms_policy_path_editorial)
}

/*
 * A vertical list with one TextView per sign-in account type. Every setAccounts call removes all
 * old rows first, so calling it again replaces the list instead of adding to it. An empty set
 * leaves the view with no rows.
 */
package com.jaltevio.sso.profile

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import account.AccountType
import com.jaltevio.renfrewshirelive.R

/** Lists the ways the user signs in (email, Google, ...), one line each. */
class MyProfileAccountsView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    init {
        orientation = VERTICAL
    }

    fun setAccounts(accounts: Set<AccountType>) {
        removeAllViews()
        accounts.forEach { account ->
            addView(TextView(context).apply {
                text = context.getString(R.string.my_account_signed_in_with, labelOf(account))
            })
        }
    }

    /**
     * Email and Other get translated labels. Any other type shows its enum name unchanged.
     */
    private fun labelOf(account: AccountType): String = when (account) {
        AccountType.Email -> context.getString(R.string.my_account_type_email)
        AccountType.Other -> context.getString(R.string.my_account_type_other)
        else -> account.name
    }
}

package com.solrodor.news.utils

import android.content.Context
import com.jaltevio.renfrewshirelive.R

/** Accepts the site's own hosts: its domain and any subdomain of it ("www." included). */
class HostValidator(context: Context) {
    private val domainChecker = DomainChecker(context.getString(R.string.express_domain))

    /** A link without a host is not the site's. */
    fun isValidHost(host: String?): Boolean = domainChecker.isInternalDomain(host.orEmpty(), false)
}

package url

import com.trinitymirror.remote.util.UrlBuilder

/** The content backend's base URL as the app set it at start. */
class UrlProvider {
    fun getBaseUrl(): String = UrlBuilder.getBaseUrl()
}

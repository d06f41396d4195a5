package views

import android.view.View
import android.widget.TextView
import com.jaltevio.renfrewshirelive.R
import teasers.TeaserUi

/** The text of an app-install advert; a [wide] footer shows the body beside the headline's line. */
class TeaserFooterView(view: View, private val wide: Boolean) {
    private val headline: TextView = view.findViewById(R.id.native_ad_headline)
    private val body: TextView = view.findViewById(R.id.native_ad_body)

    fun bind(ad: TeaserUi) {
        headline.text = ad.headline
        body.text = ad.body
        body.maxLines = if (wide) 3 else 1
    }
}

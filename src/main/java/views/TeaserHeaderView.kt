package views

import android.view.View
import android.widget.TextView
import com.jaltevio.renfrewshirelive.R
import teasers.TeaserUi

/** The text of a native content advert: its headline above its body. */
class TeaserHeaderView(view: View) {
    private val headline: TextView = view.findViewById(R.id.native_ad_headline)
    private val body: TextView = view.findViewById(R.id.native_ad_body)

    fun bind(ad: TeaserUi) {
        headline.text = ad.headline
        body.text = ad.body
    }
}

package ads2

import ads.AdView
import teasers.TeaserUi

sealed class AdLoadResult {
    class AdLoadSuccess(val ad: AdView) : AdLoadResult() {

    }

    /**
     * The protected constructor limits creation to subclasses, and ad is settable only inside.
     */
    class PlaceholderAdState protected constructor() : AdLoadResult() {
        var ad: TeaserUi? = null
            private set

    }
}

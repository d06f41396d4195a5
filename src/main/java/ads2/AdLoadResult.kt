package ads2

import ads.AdView

sealed class AdLoadResult {
    class AdLoadSuccess(val ad: AdView) : AdLoadResult() {

    }

    /** An ad whose load has started and has not finished yet. */
    class AdLoadPending(val ad: AdView) : AdLoadResult()
}

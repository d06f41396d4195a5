package aa

/** Scroll-depth tracking of an article screen. */
interface ScrollDepthContract {

    interface View {
        /** Whether this screen reports how far the reader scrolled. */
        fun isScrollTrackingEnabled(): Boolean

        /** How far the reader has scrolled through the article, 0 to 100. */
        fun getScrollPercentage(): Int
    }
}

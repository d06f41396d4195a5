package onboarding

/**
 * The onboarding pages (topic groups) read in order: a cursor that starts before the first page.
 * [poll] and [moveToNextPage] advance it; [reset] puts it back before the first page.
 */
class TacoQueue(private val pages: List<OnBoardingPage>) {
    private var index = -1

    val pageCount: Int
        get() = pages.size

    /** The page under the cursor; reading it before the first move or past the last page throws. */
    val currentPage: OnBoardingPage
        get() = pages[index]

    fun reset() {
        index = -1
    }

    /** Past the last page the cursor stays just after it. */
    fun moveToNextPage() {
        if (index < pages.size) index++
    }

    /** Advances and returns the page reached, or null once every page has been read. */
    fun poll(): OnBoardingPage? {
        moveToNextPage()
        return pages.getOrNull(index)
    }
}

package ae

import android.view.View
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import io.reactivex.Observable

/** The status bar height of a window, as its insets reach one of its views. */
object StatusBarHeight {

    /** Emits the status bar height in pixels each time insets are applied to [view]. */
    @JvmStatic
    fun of(view: View): Observable<Int> = Observable.create { emitter ->
        ViewCompat.setOnApplyWindowInsetsListener(view) { _, insets ->
            emitter.onNext(insets.getInsets(WindowInsetsCompat.Type.statusBars()).top)
            insets
        }
        emitter.setCancellable { ViewCompat.setOnApplyWindowInsetsListener(view, null) }
        ViewCompat.requestApplyInsets(view)
    }
}

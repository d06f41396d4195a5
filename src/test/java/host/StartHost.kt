package host

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import android.os.Looper
import android.os.SystemClock
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.AbsListView
import android.widget.AdapterView
import android.widget.EditText
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import java.io.File
import java.time.Duration

/**
 * The start: the Robolectric host plays the device. It creates the app's Application from the manifest, opens
 * the launcher activity (or the intent given as -Dhost.open=<uri or activity class>), then follows the steps given
 * as -Dhost.steps, separated by ';':
 *   tap:<visible text>   tapid:<view id name>   type:<view id name>=<text>   back   wait:<ms>
 *   scroll[:<view id name>]   (down by about one screen, as a swipe up would: the screen's largest scrolling view, or that one)
 *   open:<deep link or activity class>   send:<broadcast action>   (to the app's own receivers, as `adb shell am broadcast` would)
 *   mail:<address>   (opens the link of the last mail the app sent to that address, as from the inbox)
 * A text is matched as it is printed (line breaks as spaces): a view's, or a link's inside a text.
 * After each step it prints the screen's visible texts (a dialog's after its activity's) and writes
 * target/screens/step-<n>.png.
 * It does the host's part and no more. Run through JUnitCore (see README).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xhdpi")
class StartHost {
    private val stack = ArrayDeque<ActivityController<out Activity>>()
    private var frame: Bitmap? = null
    private val app get() = ApplicationProvider.getApplicationContext<android.app.Application>()

    @Test
    fun run() {
        // Frames come as the clock moves, as on a device. Unpaused, the looper plays a running animation's frames
        // (a progress indicator's) back to back while the app waits for the network, and the clock runs seconds ahead.
        ShadowChoreographer.setPaused(true)
        open(System.getProperty("host.open").orEmpty())
        settle()
        show(0, "start")
        System.getProperty("host.steps").orEmpty().split(';').map { it.trim() }.filter { it.isNotEmpty() }
            .forEachIndexed { i, step -> perform(step); show(i + 1, step) }
    }

    private fun open(target: String) {
        val intent = when {
            target.isEmpty() -> app.packageManager.getLaunchIntentForPackage(app.packageName)
                ?: error("no launcher activity in the manifest")
            target.contains("://") -> Intent(Intent.ACTION_VIEW, Uri.parse(target)).setPackage(app.packageName)
            else -> Intent().setClassName(app, target)
        }
        start(intent)
    }

    private fun start(intent: Intent) {
        val info = app.packageManager.resolveActivity(intent, 0) ?: error("nothing handles $intent")
        val cls = Class.forName(info.activityInfo.name).asSubclass(Activity::class.java)
        stack.lastOrNull()?.pause()?.stop()
        stack.addLast(Robolectric.buildActivity(cls, intent).setup())
    }

    private fun perform(step: String) {
        val (verb, arg) = step.split(':', limit = 2).let { it[0] to it.getOrElse(1) { "" } }
        when (verb) {
            "tap" -> findByText(root(), arg)?.let(::tap) ?: findLink(root(), arg)?.let { (v, link) -> tapLink(v, link) }
                ?: error("no view shows \"$arg\"")
            "tapid" -> tap(viewById(arg).also { check(it.isShown) { "the view $arg is not shown" } })
            "mail" -> open(ShadowLog.getLogsForTag("LoginRadius").lastOrNull { it.msg.startsWith("Mail to $arg: ") }
                ?.msg?.substringAfter(": ") ?: error("no mail to $arg"))
            "scroll" -> (if (arg.isEmpty()) scrolling(root()) else viewById(arg))?.let(::scroll) ?: println("[host] nothing scrolls here")
            "type" -> (viewById(arg.substringBefore('=')) as EditText).setText(arg.substringAfter('='))
            "back" -> dialog()?.cancel() ?: current().onBackPressed()
            "open" -> open(arg)
            "send" -> app.sendBroadcast(Intent(arg).setPackage(app.packageName))
            "wait" -> Thread.sleep(arg.toLongOrNull() ?: 500)
            else -> error("unknown step $step")
        }
        settle()
    }

    /** Runs the main looper and lets background work finish; follows started activities and finished ones. */
    private fun settle() {
        repeat(20) {
            idle()
            Thread.sleep(100)
            idle()
            drawFrame()
            shadowOf(app).nextStartedActivity?.let { next ->
                if (next.component?.packageName == app.packageName || next.`package` == app.packageName) start(next)
                else println("[host] outside the app: $next")
            }
            while (stack.size > 1 && stack.last().get().isFinishing) {
                val done = stack.removeLast().pause().stop().destroy().get()
                // A result goes back to the activity that asked for it, as the system hands it on.
                runCatching { shadowOf(current()).receiveResult(done.intent, shadowOf(done).resultCode, shadowOf(done).resultIntent) }
                stack.last().restart().resume()
                shadowOf(Looper.getMainLooper()).idle()
            }
        }
    }

    /**
     * Draws the screen as a device does each frame (Robolectric's frames lay views out but draw nothing), so view
     * animations, such as a list's layout animation, start and move on with the clock.
     */
    private fun drawFrame() {
        val r = current().window.decorView
        if (r.width <= 0 || r.height <= 0) return
        if (frame?.width != r.width || frame?.height != r.height) frame = Bitmap.createBitmap(r.width, r.height, Bitmap.Config.ARGB_8888)
        draw(r, Canvas(frame!!))
    }

    /** Draws [r] at the clock's time, as its window's frame would: view animations go by the drawing time. */
    private fun draw(r: View, canvas: Canvas) {
        val attachInfo = View::class.java.getDeclaredField("mAttachInfo").apply { isAccessible = true }.get(r)
        attachInfo?.javaClass?.getDeclaredField("mDrawingTime")?.apply { isAccessible = true }?.setLong(attachInfo, SystemClock.uptimeMillis())
        r.draw(canvas)
    }

    /** 50 ms of the main looper's clock. */
    private fun idle() {
        try {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        } catch (e: NullPointerException) {
            // Robolectric's recreate (a theme change) asks for window focus before a frame has laid the new
            // activity out, which with paused frames can't have happened: it is up, and the next frame lays it out.
            if (e.stackTrace.none { it.methodName == "recreate" }) throw e
        }
    }

    private fun current(): Activity = stack.last().get()
    private fun root(): View = dialog()?.window?.decorView ?: current().window.decorView

    /** The dialog showing over the current activity, if any: it takes the taps. */
    private fun dialog(): Dialog? = ShadowDialog.getShownDialogs().lastOrNull { d ->
        var c: Context? = d.context
        while (c is ContextWrapper && c !is Activity) c = c.baseContext
        d.isShowing && c === current()
    }

    private fun viewById(name: String): View {
        val id = app.resources.getIdentifier(name, "id", app.packageName)
        return root().findViewById(id) ?: error("no view with id $name")
    }

    private fun findByText(v: View, text: String): View? {
        if (v.isShown && v is TextView && v.text?.toString()?.replace('\n', ' ')?.trim() == text) return v
        if (v.isShown && v.contentDescription?.toString() == text) return v
        if (v is ViewGroup) for (i in 0 until v.childCount) findByText(v.getChildAt(i), text)?.let { return it }
        return null
    }

    /** A shown text's link (a clickable span) whose text, as printed, is [text]. */
    private fun findLink(v: View, text: String): Pair<TextView, ClickableSpan>? {
        if (!v.isShown) return null
        val spanned = (v as? TextView)?.text as? Spanned
        spanned?.getSpans(0, spanned.length, ClickableSpan::class.java)?.firstOrNull {
            spanned.substring(spanned.getSpanStart(it), spanned.getSpanEnd(it)).replace('\n', ' ').trim() == text
        }?.let { return (v as TextView) to it }
        if (v is ViewGroup) for (i in 0 until v.childCount) findLink(v.getChildAt(i), text)?.let { return it }
        return null
    }

    /** As a finger would: a touch on the link's first letter, which the text's own touch handling takes. */
    private fun tapLink(v: TextView, link: ClickableSpan) {
        val start = (v.text as Spanned).getSpanStart(link)
        val line = v.layout.getLineForOffset(start)
        val x = v.totalPaddingLeft - v.scrollX + v.layout.getPrimaryHorizontal(start) + 1f
        val y = v.totalPaddingTop - v.scrollY + (v.layout.getLineTop(line) + v.layout.getLineBottom(line)) / 2f
        val time = SystemClock.uptimeMillis()
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) v.dispatchTouchEvent(MotionEvent.obtain(time, time, action, x, y, 0))
    }

    /** As a finger would: the nearest clickable view from [v] takes the tap, or a list (AdapterView) chooses the row. */
    private fun tap(v: View) {
        var c = v
        while (!c.isClickable) {
            val parent = c.parent
            if (parent is AdapterView<*>) {
                val position = parent.getPositionForView(c)
                parent.performItemClick(c, position, parent.getItemIdAtPosition(position))
                return
            }
            c = parent as? View ?: break
        }
        c.performClick()
    }

    /** The largest shown view that scrolls vertically. */
    private fun scrolling(v: View): View? {
        val own = v.takeIf { it.isShown && (it.canScrollVertically(1) || it.canScrollVertically(-1)) }
        val inner = (v as? ViewGroup)?.let { g -> (0 until g.childCount).mapNotNull { scrolling(g.getChildAt(it)) } }.orEmpty()
        return (listOfNotNull(own) + inner).maxByOrNull { it.width * it.height }
    }

    private fun scroll(v: View) {
        if (v is AbsListView) v.scrollListBy(v.height) else v.scrollBy(0, v.height)
    }

    private fun texts(v: View, out: MutableList<String>) {
        if (!v.isShown) return
        if (v is TextView && !v.text.isNullOrBlank()) out += v.text.toString().replace('\n', ' ')
        if (v is ViewGroup) for (i in 0 until v.childCount) texts(v.getChildAt(i), out)
    }

    private fun show(n: Int, step: String) {
        val activity = current()
        val dialog = dialog()?.window?.decorView
        val out = mutableListOf<String>()
        texts(activity.window.decorView, out)
        dialog?.let { out += "(dialog)"; texts(it, out) }
        println("[host] step $n ($step): ${activity.javaClass.simpleName}")
        out.forEach { println("[host]   $it") }
        val r = activity.window.decorView
        if (r.width > 0 && r.height > 0) {
            val bmp = Bitmap.createBitmap(r.width, r.height, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(bmp)
            draw(r, canvas)
            if (dialog != null) {
                canvas.drawColor(0x99000000.toInt())
                canvas.translate((r.width - dialog.width) / 2f, (r.height - dialog.height) / 2f)
                dialog.draw(canvas)
            }
            val file = File("target/screens/step-$n.png").apply { parentFile?.mkdirs() }
            file.outputStream().use { bmp.compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("[host]   screen: ${file.absolutePath}")
        }
    }
}

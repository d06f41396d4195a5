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
import android.view.View
import android.view.ViewGroup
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
import java.io.File
import java.time.Duration

/**
 * The start: the Robolectric host plays the device. It creates the app's Application from the manifest, opens
 * the launcher activity (or the intent given as -Dhost.open=<uri or activity class>), then follows the steps given
 * as -Dhost.steps, separated by ';':
 *   tap:<visible text>   tapid:<view id name>   type:<view id name>=<text>   back   wait:<ms>
 *   open:<deep link or activity class>   send:<broadcast action>   (to the app's own receivers, as `adb shell am broadcast` would)
 * After each step it prints the screen's visible texts (a dialog's after its activity's) and writes
 * target/screens/step-<n>.png.
 * It does the host's part and no more. Run through JUnitCore (see README).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xhdpi")
class StartHost {
    private val stack = ArrayDeque<ActivityController<out Activity>>()
    private val app get() = ApplicationProvider.getApplicationContext<android.app.Application>()

    @Test
    fun run() {
        // Frames come as the clock moves, as on a device. Unpaused, every idle plays a running animation's frames
        // and moves the clock on by seconds (a snackbar was gone before the screen was read).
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
            "tap" -> (findByText(root(), arg) ?: error("no view shows \"$arg\"")).performClick()
            "tapid" -> viewById(arg).performClick()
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
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(100)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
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
        if (v.isShown && v is TextView && v.text?.toString()?.trim() == text) return clickable(v)
        if (v.isShown && v.contentDescription?.toString() == text) return clickable(v)
        if (v is ViewGroup) for (i in 0 until v.childCount) findByText(v.getChildAt(i), text)?.let { return it }
        return null
    }

    private fun clickable(v: View): View {
        var c: View? = v
        while (c != null && !c.isClickable) c = c.parent as? View
        return c ?: v
    }

    /** A drawing made outside the frame loop never advances view animations: show their end state. */
    private fun endAnimations(v: View) {
        v.clearAnimation()
        if (v is ViewGroup) {
            v.layoutAnimation = null
            for (i in 0 until v.childCount) endAnimations(v.getChildAt(i))
        }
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
            endAnimations(r)
            val canvas = Canvas(bmp)
            r.draw(canvas)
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

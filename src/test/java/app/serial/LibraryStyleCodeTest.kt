/*
 * Robolectric tests of small shared helpers: a serial executor with a running limit, topic rule
 * parsing, click streams on views, lifecycle-bound startables, media helpers, collection and
 * function utilities, lazy annotations and type parameter references. Each test builds its own
 * inputs and asserts exact orders, counts or instances, so the expected values describe the
 * behaviour other code relies on. RuleSet is a shared object, so its rules persist after the test.
 */
package app.serial

import android.view.View
import android.widget.FrameLayout
import androidx.test.core.app.ApplicationProvider
import annotations.AnnotationDescriptor
import app.descriptors.impl.LazyAnnotations
import app.lannero.LanneRo
import app.lifecycle.LifecycleMode
import app.lifecycle.Startable
import app.lifecycle.bind
import app.rx.view.clicks
import app.rx.view.longClicks
import app.util.alwaysTrue
import app.util.associateWithIndex
import app.util.compactList
import com.arkivanov.essenty.lifecycle.LifecycleRegistry
import com.brightcove.player.model.Video
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.Format
import filter.KnownLanguageFilter
import io.reactivex.observers.TestObserver
import kotlin.jvm.internal.TypeParameterReference
import kotlin.reflect.KVariance
import names.FqName
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import player.Player
import sdk.rules.RuleSet
import storage.StorageManager
import store.StoreFactory
import timer.ProgressTimer

/** J40: the library-style code does what its names and comments say. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class LibraryStyleCodeTest {

    @Test
    fun serialExecutorRunsPendingTasksByPriorityWithinItsLimit() {
        val queued = ArrayDeque<Runnable>()
        val ran = mutableListOf<String>()
        // The limit is 1 and the lambda stands in for the real executor: queued receives each task
        // the SerialExecutor hands off, and nothing runs until the test runs it.
        val executor = SerialExecutor(1) { queued.addLast(it) }
        fun task(name: String) = Runnable { ran += name }

        executor.enqueue(task("a"))
        executor.enqueue(task("b"))
        executor.enqueue(task("c"))
        // d, e and f go in with false, which the trace below shows puts them after tasks enqueued
        // without the flag.
        executor.enqueue(task("d"), false)
        val e = executor.enqueue(task("e"), false)
        val f = executor.enqueue(task("f"), false)
        // Only a was handed off, because the limit of 1 holds the rest as pending.
        assertEquals(1, queued.size)
        assertTrue(f.cancel())
        // Running e directly takes it out of the pending tasks, and cancelling f before that
        // removed f, so neither is handed off later.
        e.run()
        // Each finished task hands off the next pending one, so this loop drains them all.
        while (queued.isNotEmpty()) queued.removeFirst().run()
        // Expected order: a, which was already handed off, then e run directly, then c and b,
        // newest first, then d, the only task with false still pending.
        assertEquals(listOf("a", "e", "c", "b", "d"), ran)
        // A task that has already run can no longer be cancelled.
        assertFalse(e.cancel())

        // A failing task still frees its slot for the next.
        executor.enqueue(Runnable { error("boom") })
        executor.enqueue(task("g"))
        // The failure escapes run, yet the slot is released, so g is handed off.
        assertTrue(runCatching { queued.removeFirst().run() }.isFailure)
        queued.removeFirst().run()
        assertEquals("g", ran.last())
    }

    @Test
    fun ruleSetParsesTopicRulesAndEmptiesOnBadJson() {
        // Expected parsing: "news" has an empty k and "odd" is not an object, so both are dropped.
        // "weather" lacks v and gets the value "", and k splits on commas.
        RuleSet.updateRules("""{"sport":{"k":"a,b","v":"x"},"news":{"k":"","v":"y"},"odd":3,"weather":{"k":"c"}}""")
        val rules = RuleSet.getAllRules()!!.associateBy { it.getName() }
        assertEquals(setOf("sport", "weather"), rules.keys)
        assertEquals(listOf("a", "b"), rules["sport"]!!.getTopics())
        assertEquals("x", rules["sport"]!!.getValue())
        assertEquals("", rules["weather"]!!.getValue())
        assertEquals(setOf("sport", "weather"), RuleSet.loader.getTopicNames())

        val snapshot = RuleSet.getAllRules()!!
        RuleSet.updateRules("{not json")
        // Invalid JSON leaves an empty rule set, but the set returned earlier keeps its two rules.
        assertEquals(emptySet<RuleSet>(), RuleSet.getAllRules())
        assertEquals(2, snapshot.size)
    }

    @Test
    fun viewClicksAndLongClicksStreamOnTheMainThreadOnly() {
        // The view is given a FrameLayout parent before its streams are tested.
        val view = View(ApplicationProvider.getApplicationContext()).also { FrameLayout(it.context).addView(it) }
        val clicks = view.clicks().test()
        view.performClick()
        view.performClick()
        clicks.assertValueCount(2)
        clicks.dispose()
        // Disposing the click stream removes its listener from the view.
        assertFalse(view.hasOnClickListeners())

        var handled = false
        // The predicate decides what performLongClick returns, and the test expects only handled
        // long clicks to be emitted.
        val longClicks = view.longClicks { handled }.test()
        assertFalse(view.performLongClick())
        handled = true
        assertTrue(view.performLongClick())
        longClicks.assertValueCount(1)
        // A throwing predicate makes the long click unhandled and ends that stream with the
        // exception.
        val failing = view.longClicks { error("boom") }.test()
        assertFalse(view.performLongClick())
        failing.assertError(IllegalStateException::class.java)
        // With no predicate, long clicks count as handled.
        view.longClicks().test()
        assertTrue(view.performLongClick())

        var offMain: TestObserver<Unit>? = null
        // Subscribing from a plain thread must fail the observer instead of attaching a listener.
        Thread { offMain = View(ApplicationProvider.getApplicationContext()).clicks().test() }.apply { start(); join() }
        offMain!!.assertError { it is IllegalStateException && it.message!!.startsWith("Expected to be called on the main thread") }
    }

    @Test
    fun startablesFollowTheLifecycleCallbacksOfTheirMode() {
        val events = mutableListOf<String>()
        val registry = LifecycleRegistry()
        // One startable for each mode, all bound to the same registry.
        LifecycleMode.values().forEach { mode ->
            object : Startable {
                override fun start() { events += "$mode start" }
                override fun stop() { events += "$mode stop" }
            }.bind(registry, mode)
        }
        registry.onCreate(); registry.onStart(); registry.onResume()
        registry.onPause(); registry.onStop(); registry.onDestroy()
        // Expected order: starts follow create, start and resume, and stops mirror them in pause,
        // stop and destroy.
        assertEquals(
            listOf("CREATE_DESTROY start", "START_STOP start", "RESUME_PAUSE start", "RESUME_PAUSE stop", "START_STOP stop", "CREATE_DESTROY stop"),
            events
        )
    }

    @Test
    fun mediaHelpersReadBrandSafetyLanguagesAndProgress() {
        // The level is read from the "lannero" custom field. The test expects trimmed digits to be
        // parsed and anything else, including a missing field or map, to give 1.
        fun level(fields: Map<String, Any>?) =
            LanneRo.getLanneRo(Video(if (fields == null) emptyMap() else mapOf("customFields" to fields))).level
        assertEquals(3, level(mapOf("lannero" to " 3 ")))
        assertEquals(1, level(mapOf("lannero" to "high")))
        assertEquals(1, level(mapOf("other" to "3")))
        assertEquals(1, level(null))
        // Expected threshold: 2 is above it and 1 is not.
        with(LanneRo.Companion) { assertTrue(2.isAboveThreshold()); assertFalse(1.isAboveThreshold()) }

        val filter = KnownLanguageFilter()
        fun format(language: String?, flags: Int = 0) = Format.Builder().setLanguage(language).setSelectionFlags(flags).build()
        assertFalse(filter.accepts(null))
        assertTrue(filter.accepts(format("en")))
        assertFalse(filter.accepts(format("Unknown")))
        assertFalse(filter.accepts(format(null)))
        // A format with no language is accepted only when it carries the default selection flag,
        // and the language "Unknown" is rejected.
        assertTrue(filter.accepts(format(null, C.SELECTION_FLAG_DEFAULT)))

        var progress = 0.0 to 0.0
        ProgressTimer(object : Player {
            override val position = 2500L
            override val duration = 10000L
        }) { current, total -> progress = current to total }.onTick(0)
        // Milliseconds become seconds: 2500 gives 2.5 and 10000 gives 10.0.
        assertEquals(2.5 to 10.0, progress)
    }

    @Test
    fun collectionFunctionAndReflectionHelpersKeepTheirContracts() {
        val empty = arrayListOf<String>()
        val one = arrayListOf("a")
        val two = arrayListOf("a", "b")
        // Expected sizes: an empty list compacts to an empty list, a one-element list to a new
        // list, and a longer list to the same instance.
        assertEquals(emptyList<String>(), empty.compactList())
        assertNotSame(one, one.compactList())
        assertEquals(listOf("a"), one.compactList())
        assertSame(two, two.compactList())
        // Each element maps to its index.
        assertEquals(mapOf("b" to 0, "a" to 2, "c" to 1), listOf("b", "c", "a").associateWithIndex())
        // One shared predicate instance serves every type argument.
        assertSame(alwaysTrue<String>(), alwaysTrue<Int>())
        assertTrue(alwaysTrue<Int>()(0))

        val reducer = StoreFactory.Defaults.identityReducer<String, Int>()
        assertEquals("state", with(reducer) { "state".reduce(1) })

        var computed = 0
        // The annotation list is built on first query only: after two queries, computed is 1.
        val annotations = LazyAnnotations(StorageManager()) { computed++; listOf(AnnotationDescriptor(FqName("a.B"))) }
        assertEquals(0, computed)
        assertTrue(annotations.hasAnnotation(FqName("a.B")))
        assertFalse(annotations.isEmpty())
        assertEquals(1, computed)

        val t = TypeParameterReference("f", "T", KVariance.OUT, false)
        // toString prefixes the variance, except for INVARIANT.
        assertEquals("out T", t.toString())
        // Equality compares only the container and the name, and ignores variance and the reified
        // flag.
        assertEquals(t, TypeParameterReference("f", "T", KVariance.IN, true))
        assertFalse(t == TypeParameterReference("g", "T", KVariance.OUT, false))
        assertEquals("T", TypeParameterReference("f", "T", KVariance.INVARIANT, false).toString())
    }
}

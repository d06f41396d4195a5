/*
 * Holds rules parsed from a server JSON string in one shared CopyOnWriteArraySet. Each rule pairs
 * a key name with a comma-split topic list and a value. updateRules clears the store and refills
 * it through RuleLoader, and getAllRules returns a snapshot copy. Every public accessor first asks
 * CrashGuard whether the class or instance is disabled, returning null or doing nothing if so, and
 * hands any Throwable to CrashGuard.handleThrowable.
 */
package sdk.rules

import guard.CrashGuard
import org.json.JSONException
import org.json.JSONObject
import java.util.concurrent.CopyOnWriteArraySet

class RuleSet private constructor(private val name: String, private val topics: List<String>, private val value: String) {

    class RuleLoader {

        /**
         * For example, {"r": {"k": "a,b", "v": "1"}} adds RuleSet("r", ["a", "b"], "1"). Entries
         * whose value is not an object, or whose k is missing or empty, are skipped, and a missing
         * v becomes an empty string.
         */
        private fun parseRules(root: JSONObject){
            val iterator = root.keys()
            while(iterator.hasNext()) {
                val key = iterator.next()
                val jsonTopic = root.optJSONObject(key)
                jsonTopic?.apply {
                    val k = optString("k")
                    val v = optString("v")
                    if (k.isNotEmpty()) {
                        getRuleStore()?.add(
                            RuleSet(key, k.split(","), v)
                        )
                    }
                }
            }
        }

        /**
         * A disabled store gives an empty set. Rules that share a name collapse to one entry, and
         * a disabled rule adds null.
         */
        fun getTopicNames(): Set<String?> {
            val names = HashSet<String?>()
            getRuleStore().orEmpty().forEach {
               names.add(it.getName())
            }
            return names
        }

        fun copyRules(): Set<RuleSet>? {
            return getRuleStore()?.let {
                HashSet(it)
            }
        }

        fun update(rulesFromServer: String) {
            try {
                // The store is cleared before parsing, so a malformed string throws in the
                // JSONObject constructor and leaves the store empty.
                getRuleStore()?.clear()
                val rules = JSONObject(rulesFromServer)
                parseRules(rules)
            } catch (ignore: JSONException) {

            }
        }
    }

    companion object {
        @JvmField
        val loader = RuleLoader()
        /**
         * RuleSet does not override equals, so the set compares rules by identity and keeps
         * separate rules that have equal fields.
         */
        private val rules = CopyOnWriteArraySet<RuleSet>()

        @JvmStatic
        fun getRuleStore(): MutableSet<RuleSet>? {
            if (CrashGuard.isDisabled(RuleSet::class.java)) return null
            try {
                return rules
            } catch (t: Throwable) {
                CrashGuard.handleThrowable(t, RuleSet::class.java)
                return null
            }
        }

        @JvmStatic
        fun getAllRules(): Set<RuleSet>? {
            if (CrashGuard.isDisabled(RuleSet::class.java)) return null
            try {
                return loader.copyRules()
            } catch (t: Throwable) {
                CrashGuard.handleThrowable(t, RuleSet::class.java)
                return null
            }
        }

        @JvmStatic
        fun updateRules(rulesFromServer: String) {
            if (CrashGuard.isDisabled(RuleSet::class.java)) return
            try {
                loader.update(rulesFromServer)
            } catch (t: Throwable) {
                CrashGuard.handleThrowable(t, RuleSet::class.java)
            }
        }
    }

    fun getTopics(): List<String?>? {
        if (CrashGuard.isDisabled(this)) return null
        try {
            return ArrayList(topics)
        } catch (t: Throwable) {
            CrashGuard.handleThrowable(t, this)
            return null
        }
    }

    fun getName(): String? {
        if (CrashGuard.isDisabled(this)) return null
        try {
            return name
        } catch (t: Throwable) {
            CrashGuard.handleThrowable(t, this)
            return null
        }
    }

    fun getValue(): String? {
        if (CrashGuard.isDisabled(this)) return null
        try {
            return value
        } catch (t: Throwable) {
            CrashGuard.handleThrowable(t, this)
            return null
        }
    }
}

package testing

import java.io.File
import java.io.IOException
import java.net.Socket

/**
 * Starts the backend stand-in (stubs/backend) once for the whole test JVM, on the port the app's
 * base_url names, and stops it when the JVM exits. Call [start] before the app is created
 * (in @BeforeClass: Robolectric creates the Application per test, after it).
 */
object Backend {
    const val PORT = 8765
    private const val STARTED = "testing.backend.started"

    @JvmStatic
    @Synchronized
    fun start() {
        // A system property, not a field: each Robolectric sandbox loads this class again.
        if (System.getProperty(STARTED) != null) return
        check(!listening()) { "port $PORT is already taken: stop the other backend first" }
        val root = generateSequence(File("").absoluteFile) { it.parentFile }
            .first { File(it, "stubs/backend/BackendServer.java").exists() }
        val log = File(root, "app/target/backend-test.log").apply { parentFile.mkdirs() }
        val process = ProcessBuilder("java", "stubs/backend/BackendServer.java", "$PORT", "stubs/backend/data")
            .directory(root).redirectErrorStream(true).redirectOutput(log).start()
        Runtime.getRuntime().addShutdownHook(Thread { process.destroy() })
        repeat(200) {
            if (listening()) {
                System.setProperty(STARTED, "true")
                return
            }
            check(process.isAlive) { "backend stand-in exited: see $log" }
            Thread.sleep(100)
        }
        error("backend stand-in did not start: see $log")
    }

    private fun listening(): Boolean = try {
        Socket("127.0.0.1", PORT).close(); true
    } catch (e: IOException) {
        false
    }
}

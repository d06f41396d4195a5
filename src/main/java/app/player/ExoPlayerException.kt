/*
 * Exception whose message adds a fixed ExoPlayer error prefix to the given text.
 */
package app.player

class ExoPlayerException(what: String) : Exception(
        "ExoPlayer error, what=" + what)

/*
 * Carries a fixed message asking the caller to supply a video object or id.
 */
package app.lannero

class MissingVideoException : Exception("You need to pass a video object or id!")

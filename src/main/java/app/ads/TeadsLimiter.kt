package app.ads

/**
 * The in-read ad state of one article screen scope; each scope gets its own, so ad state is never
 * shared between two scopes.
 */
class TeadsLimiter

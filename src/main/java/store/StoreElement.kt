/*
 * Names the five kinds of value that pass through a store.
 */
package store

enum class StoreElement {
    INTENT,
    ACTION,
    RESULT,
    STATE,
    LABEL
}

/*
 * A source of actions that is started by invoking it, heard through subscribe and torn down by
 * dispose.
 */
package store

interface ActionSource<out Action> {
    fun subscribe(listener: (Action) -> Unit)
    fun dispose()
    operator fun invoke()
}

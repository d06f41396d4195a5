package functions

/** A function of no arguments, called as `f()`. */
fun interface ZeroArgFunction<T> {
    operator fun invoke(): T
}

package app.mvi

/** A view that shows each model it is given. */
interface ViewRenderer<in Model> {
    fun render(model: Model)
}

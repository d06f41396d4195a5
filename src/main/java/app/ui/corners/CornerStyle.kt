/*
 * Turns one of three fixed corner styles into an eight-value radius array, filled with the given
 * radius or zero.
 */
package app.ui.corners

sealed class CornerStyle {
    companion object {
        fun cornerRadii(cornersType: CornerStyle, radius: Float): FloatArray {
            // This when is exhaustive over the sealed objects, so adding a style without a branch
            // here fails compilation.
            return when (cornersType) {
                NoCorners -> floatArrayOf(
                    0f, 0f,
                    0f, 0f,
                    0f, 0f,
                    0f, 0f
                )
                // The first four entries carry the radius; for 8f this gives 8,8,8,8,0,0,0,0.
                TopCorners -> floatArrayOf(
                    radius, radius,
                    radius, radius,
                    0f, 0f,
                    0f, 0f
                )
                AllCorners -> floatArrayOf(
                    radius, radius,
                    radius, radius,
                    radius, radius,
                    radius, radius
                )
            }
        }
    }

    object NoCorners : CornerStyle()

    object TopCorners : CornerStyle()

    object AllCorners : CornerStyle()
}

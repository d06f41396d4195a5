package interpolation

import android.view.animation.PathInterpolator

/** The app's ease for fades: a quick start that settles slowly (cubic curve 0.4, 0, 0.2, 1). */
class CustomInterpolator : PathInterpolator(0.4f, 0f, 0.2f, 1f)

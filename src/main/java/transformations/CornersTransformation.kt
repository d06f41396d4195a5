package transformations

import jp.wasabeef.glide.transformations.RoundedCornersTransformation

/** Rounds some or all corners of a loaded image. */
typealias CornersTransformation = RoundedCornersTransformation

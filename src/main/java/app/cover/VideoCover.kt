/*
 * Video cover that uses VideoCoverBase's play icon and config unchanged.
 */
package app.cover

import android.content.Context
import normelix.ImageSizeSelector

class VideoCover(context: Context, imageRatioResolver: ImageSizeSelector) : VideoCoverBase(context,
    imageRatioResolver
)

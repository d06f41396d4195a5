package transform

import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop

/** A Glide bitmap transformation. */
typealias ImageTransformation = BitmapTransformation

/** Scales the image to fill its view and crops what overflows. */
typealias CropTransformation = CenterCrop

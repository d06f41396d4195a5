package com.jaltevio.model

/**
 * A photo gallery: its photos in order.
 */
class PhotoGalleryContentType(val imageContentTypes: List<ImageContentType>)

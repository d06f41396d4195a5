/*
 * Operations the tags controller uses to fill, show and hide its view.
 */
package app.tags

import com.jaltevio.model.Tag

interface MoreTagsViewContract {
    fun hideTopDivider()
    fun showTopDivider()
    fun setTags(tags: List<Tag>, colourwayCode: String?)
    fun hide()
    fun show()
}

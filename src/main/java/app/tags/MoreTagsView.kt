/*
 * Renders an article's extra tags as buttons inside a list item and reports clicks to its
 * controller. The controller drives it through MoreTagsViewContract: setTags rebuilds the buttons,
 * show and hide resize the item, and the divider methods toggle the top divider. setController
 * must be called before any button is clicked, because click handlers read the lateinit
 * controller.
 */
package app.tags

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.appcompat.widget.TooltipCompat
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.button.MaterialButton
import com.jaltevio.model.Tag
import com.jaltevio.renfrewshirelive.R
import databinding.MoreTagsBinding
import colorway.ColorwayWidgetPainter
import views.hide
import views.show

class MoreTagsView(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs), MoreTagsViewContract {

    /**
     * Inflating with this view as the parent attaches the layout's children to this LinearLayout.
     */
    var binding: MoreTagsBinding = MoreTagsBinding.inflate(LayoutInflater.from(context), this)
    private val styleProvider = TagStyleProvider()
    private lateinit var moreTagsController: MoreTagsController
    fun setController(moreTagsController: MoreTagsController) {
        this.moreTagsController = moreTagsController
    }

    init {
        orientation = VERTICAL
    }

    override fun hideTopDivider() {
        binding.divArticleMoreTop.hide()
    }

    override fun showTopDivider() {
        binding.divArticleMoreTop.show()
    }

    override fun setTags(tags: List<Tag>, colourwayCode: String?) {
        val colorwayWidgetPainter = ColorwayWidgetPainter(colourwayCode)
        // Old buttons are removed first, so repeated calls replace the tags rather than append
        // them; an empty list leaves the container empty.
        binding.tagsContainer.removeAllViews()
        for (tag in tags) {
            val button: MaterialButton = createTagButton(tag, colorwayWidgetPainter)
            binding.tagsContainer.addView(button)
        }
    }

    // Collapses the view to zero size instead of changing its visibility
    override fun hide() {
        // Zero width, zero height and zero margins make the item take no room in the list; show
        // restores full width and content height.
        val layout = RecyclerView.LayoutParams(0, 0)
        layout.setMargins(0, 0, 0, 0)
        layoutParams = layout
    }

    override fun show() {
        layoutParams = RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT)
    }

    private fun createTagButton(tag: Tag, colorwayWidgetPainter: ColorwayWidgetPainter): MaterialButton {
        val materialButton = MaterialButton(
            context,
            null,
            getButtonStyle(colorwayWidgetPainter)
        ).apply {
            id = R.id.btnArticleDetailTag
            text = tag.name
            isAllCaps = isTagStyleEnabled()
        }
        // Each listener captures its own tag, so a click reports exactly that tag through the
        // controller.
        materialButton.setOnClickListener {
            moreTagsController.onTagClicked(tag)
        }
        // Every tag button gets the same tooltip text.
        val tooltip = resources.getString(R.string.article_lead_media_tag_tooltip)
        TooltipCompat.setTooltipText(materialButton, tooltip)
        return materialButton
    }

    fun getButtonStyle(colorwayWidgetPainter: ColorwayWidgetPainter): Int {
        return styleProvider.getButtonStyle(colorwayWidgetPainter)
    }

    fun isTagStyleEnabled(): Boolean {
        return styleProvider.isEnabled()
    }
}

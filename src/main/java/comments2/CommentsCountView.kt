/*
 * Android view that shows an article's comment count and a button, leaving the logic to a
 * presenter supplied through setPresenter; until then, bind, clicks and attach callbacks do
 * nothing. The presenter calls back setCommentCount and the two label methods to render. Attaching
 * to a window asks the presenter to refresh and detaching disposes its fetch, so a detached view
 * drops its pending request and can load again when reattached.
 */
package comments2

import android.content.Context
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import com.jaltevio.model.ArticleUi
import com.jaltevio.renfrewshirelive.R
import databinding.CommentsCountBinding

class CommentsCountView(context: Context) : ConstraintLayout(context) {
    private val binding: CommentsCountBinding
    private var presenter: CommentsCountPresenter? = null

    /**
     * Full-width params with a fixed height and large margins on the left, top and right but none
     * at the bottom; they are LinearLayout params, so the view expects a LinearLayout parent.
     */
    private fun createLayoutParams(): LinearLayout.LayoutParams {
        val height = resources.getDimensionPixelSize(R.dimen.comments_count_view_height)
        val params = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height)
        val margin = resources.getDimensionPixelSize(R.dimen.viewMarginLarge)
        params.setMargins(margin, margin, margin, 0)
        return params
    }

    init {
        layoutParams = createLayoutParams()
        binding = CommentsCountBinding.inflate(LayoutInflater.from(context), this)
        binding.button.setOnClickListener { presenter?.onCommentsClicked() }
    }

    fun bind(articleUi: ArticleUi) {
        presenter?.bind(articleUi)
    }

    fun showViewLabel() {
        binding.button.text = context.getString(R.string.comments_count_button_label_view)
    }

    fun showCommentLabel() {
        binding.button.text = context.getString(R.string.comments_count_button_label_comment)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        presenter?.refreshCount()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        presenter?.dispose()
    }

    fun setCommentCount(count: Int) {
        // The count is passed both as the plural selector and as the format argument.
        val commentsText = resources.getQuantityString(R.plurals.trinity_mirror_comments_count, count, count)
        binding.countView.text = commentsText
    }

    fun setPresenter(presenter: CommentsCountPresenter) {
        this.presenter = presenter
    }
}

package widgets

import android.content.Context
import articleview.ArticleItemView

/** The image of a factbox; its placeholders are sized by the factbox's own width. */
class FactboxView(context: Context) : ArticleItemView(context)

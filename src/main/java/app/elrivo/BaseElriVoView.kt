package app.elrivo

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.LinearLayoutCompat

/** The vertical container the next-articles footer draws its title and teaser grid in. */
abstract class BaseElriVoView(context: Context, attrs: AttributeSet?) : LinearLayoutCompat(context, attrs)

/*
 * A bare holder with no binding logic; it only wraps the view it receives.
 */
package app.discover.holders

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class PlaceholderViewHolder(view: View) : RecyclerView.ViewHolder(view)

package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.gridlayout.widget.GridLayout;

import com.jaltevio.renfrewshirelive.R;

/** The next-articles footer (layout article_footer): its title and the grid of teaser cards. */
public final class ArticleFooterBinding {
    public final TextView footerTitle;
    public final GridLayout teaserGrid;

    private ArticleFooterBinding(View root) {
        footerTitle = root.findViewById(R.id.footer_title);
        teaserGrid = root.findViewById(R.id.teaser_grid);
    }

    /** The layout's views are added to parent. */
    public static ArticleFooterBinding inflate(LayoutInflater inflater, ViewGroup parent) {
        inflater.inflate(R.layout.article_footer, parent);
        return new ArticleFooterBinding(parent);
    }
}

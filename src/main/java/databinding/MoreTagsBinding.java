package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jaltevio.renfrewshirelive.R;

/** The more-tags row (layout more_tags): its top divider and the container of tag buttons. */
public final class MoreTagsBinding {
    public final View divArticleMoreTop;
    public final ViewGroup tagsContainer;

    private MoreTagsBinding(View root) {
        divArticleMoreTop = root.findViewById(R.id.div_article_more_top);
        tagsContainer = root.findViewById(R.id.tags_container);
    }

    /** The layout's views are added to parent. */
    public static MoreTagsBinding inflate(LayoutInflater inflater, ViewGroup parent) {
        inflater.inflate(R.layout.more_tags, parent);
        return new MoreTagsBinding(parent);
    }
}

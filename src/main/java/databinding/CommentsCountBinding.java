package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.jaltevio.renfrewshirelive.R;

/** The comment-count row (layout comments_count): the count text and the comments button. */
public final class CommentsCountBinding {
    public final TextView countView;
    public final Button button;

    private CommentsCountBinding(View root) {
        countView = root.findViewById(R.id.comments_count_text);
        button = root.findViewById(R.id.comments_count_button);
    }

    /** The layout's views are added to parent. */
    public static CommentsCountBinding inflate(LayoutInflater inflater, ViewGroup parent) {
        inflater.inflate(R.layout.comments_count, parent);
        return new CommentsCountBinding(parent);
    }
}

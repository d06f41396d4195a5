/*
 * Holds the views of the article web layout, looked up once by id when inflate makes the binding.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.jaltevio.renfrewshirelive.R;
import com.solrodor.news.ui.article.fragment.MirrorWebView;

/** The article shown as its web page (layout article_web): web view, loading view and error row. */
public final class ArticleWebBinding {
    public final View root;
    public final MirrorWebView webView;
    public final View loadingView;
    public final ErrorLayout errorLayout;

    public static final class ErrorLayout {
        public final View root;
        public final Button btnWebErrorRefresh;

        /**
         * Looks the refresh button up inside the error row's own view, not the whole layout.
         */
        ErrorLayout(View root) {
            this.root = root;
            btnWebErrorRefresh = root.findViewById(R.id.btnWebErrorRefresh);
        }
    }

    private ArticleWebBinding(View root) {
        this.root = root;
        webView = root.findViewById(R.id.article_web_view);
        loadingView = root.findViewById(R.id.article_web_loading);
        errorLayout = new ErrorLayout(root.findViewById(R.id.article_web_error));
    }

    /**
     * attachToParent goes straight to the inflater, which returns parent itself when it is true.
     * In that case root is the parent and the ids are looked up within it.
     */
    public static ArticleWebBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return new ArticleWebBinding(inflater.inflate(R.layout.article_web, parent, attachToParent));
    }
}

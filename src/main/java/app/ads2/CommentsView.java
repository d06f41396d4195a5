package app.ads2;

/**
 * A comments section driven from outside. ViewRegistry maps an item id to its view.
 */
public interface CommentsView {

    void dismiss();

    void unbind(final CommentsScreen screen);

    void bind(final CommentsScreen screen);

    void load(final ListState state);

    void refresh();

    boolean isVisible();

    interface CommentsScreen {

        int getAdapterItemCount();

        void hide();

        void showLoadingView();

        void show();
    }

    interface ViewRegistry {

        void register(final String itemId, final CommentsView view);

        CommentsView get(final String itemId);
    }
}

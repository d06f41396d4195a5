package app.ads2;

/**
 * The new-teasers button of a teaser list, driven from outside. NotifierRegistry maps an item id to its notifier.
 */
public interface NewTeasersNotifier {

    void dismiss();

    void unbind(final NewTeasersScreen screen);

    void bind(final NewTeasersScreen screen);

    void load(final ListState state);

    void refresh();

    boolean isVisible();

    interface NewTeasersScreen {

        int getAdapterItemCount();

        void hide();

        void showLoadingView();

        void show();
    }

    interface NotifierRegistry {

        void register(final String itemId, final NewTeasersNotifier notifier);

        NewTeasersNotifier get(final String itemId);
    }
}

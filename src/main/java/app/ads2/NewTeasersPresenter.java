/*
 * Decides whether to show the new-teasers screen after a list update. load reads the bound
 * screen's adapter count and, when it is positive, replays the state's DiffResult into a
 * ListUpdateCallback whose first qualifying change becomes true. The result runs on the provider's
 * schedulers and is passed to applyVisibility. bind must come before load, refresh or dismiss,
 * which do nothing while no screen is bound; unbind disposes pending work and detaches the screen.
 */
package app.ads2;

import androidx.recyclerview.widget.ListUpdateCallback;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableSource;

import logging.Logger;

import reactive.DisposableBag;

import schedulers.SchedulerProvider;

/**
 * Shows the screen only when the item count is above zero and the diff holds a change that is
 * not a whole-list call from position 0. Hiding happens only through dismiss().
 */
public class NewTeasersPresenter implements NewTeasersNotifier {
    private NewTeasersScreen screen;
    private SchedulerProvider schedulerProvider;
    /**
     * Set true only when applyVisibility shows the screen and false only by dismiss; unbind leaves
     * it unchanged.
     */
    private boolean visible;
    /**
     * Holds every load subscription until unbind clears it.
     */
    private DisposableBag disposables;

    public NewTeasersPresenter(SchedulerProvider schedulerProvider) {
        this.schedulerProvider = schedulerProvider;
        disposables = new DisposableBag();
        visible = false;
    }

    private Observable<Boolean> observeChanges(final ListState state) {
        return Observable.create(emitter -> registerObserver(state, emitter));
    }

    private Observable<Boolean> observeCountChanges(final ListState state,
                                               final int itemCount) {
        // switchMap over the single count flag: a count of 0 gives just(false) without replaying
        // the diff.
        return isNonEmpty(itemCount).switchMap(load -> loadIfVisible(state, load));
    }

    private Observable<Boolean> hasItems(final ListState state) {
        // A diff with no qualifying change only completes, so defaultIfEmpty turns it into a
        // single false.
        return observeChanges(state)
                .defaultIfEmpty(Boolean.FALSE);
    }

    private Observable<Boolean> isNonEmpty(final int itemCount) {
        return Observable.just(itemCount > 0);
    }

    /**
     * Emits once when the diff brings any change other than the initial insertion of the whole list.
     */
    private void registerObserver(final ListState state,
                                  final ObservableEmitter emitter) throws Exception {
        ListUpdateCallback observer = new ListUpdateCallback() {
            @Override
            public void onInserted(final int positionStart, final int itemCount) {
                if (positionStart != 0 || itemCount != state.items.size()) {
                    // Example: with 5 items, onInserted(0, 5) is skipped as the full first fill,
                    // while onInserted(2, 1) emits true.
                    emitter.onNext(true);
                    // Completing right after the first true makes later callbacks in the same
                    // dispatch emit nothing, since a completed create emitter ignores further
                    // events.
                    emitter.onComplete();
                }
            }

            @Override
            public void onRemoved(final int positionStart, final int itemCount) {
                emitter.onNext(true);
                emitter.onComplete();
            }

            @Override
            public void onChanged(final int positionStart, final int itemCount, final Object payload) {
                emitter.onNext(true);
                emitter.onComplete();
            }

            @Override
            public void onMoved(final int fromPosition, final int toPosition) {
            }
        };
        // Replays the precomputed diff synchronously into the callback above.
        state.diffResult.dispatchUpdatesTo(observer);
        // Completes the stream when no callback did; a diff with only moves or only the full-list
        // insert yields an empty stream here.
        emitter.onComplete();
    }

    private ObservableSource loadIfVisible(final ListState state,
                                final Boolean nonEmpty) throws Exception {
        // nonEmpty here is the count-above-zero flag from isNonEmpty().
        if (nonEmpty) {
            return hasItems(state);
        }
        return Observable.just(false);
    }

    private void applyVisibility(final Boolean nowVisible) {
        if (screen == null) {
            return;
        }
        // A false result leaves the current screen and flag unchanged.
        if (nowVisible) {
            screen.show();
            visible = true;
        }
    }

    @Override
    public void dismiss() {
        if (screen == null) {
            return;
        }
        screen.hide();
        visible = false;
    }

    @Override
    public void unbind(final NewTeasersScreen screen) {
        // Disposes pending loads so none reaches a screen after it is released; the passed screen
        // is not compared with the bound one.
        disposables.clear();
        this.screen = null;
    }

    @Override
    public void bind(final NewTeasersScreen screen) {
        this.screen = screen;
    }

    @Override
    public void load(final ListState state) {
        if (screen == null) {
            return;
        }
        int itemCount = screen.getAdapterItemCount();
        disposables.add(observeCountChanges(state, itemCount)
                .compose(schedulerProvider.applySchedulers())
                .subscribe(this::applyVisibility, Logger::error)
        );
    }

    @Override
    public void refresh() {
        if (screen == null) {
            return;
        }
        screen.showLoadingView();
    }

    @Override
    public boolean isVisible() {
        return visible;
    }
}

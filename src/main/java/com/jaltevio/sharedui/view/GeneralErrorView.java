/*
 * Shows one of four full-size states for a screen: hidden, loading, no connection or unknown
 * error. The state is an integer passed to showError, which stores it in errorType and then lets
 * updateView fill the layout. The layout is inflated lazily whenever container is null, with a
 * landscape or portrait variant picked from the configuration current at that moment. Hiding
 * throws the inflated tree away, so the next visible state inflates a new one. A retry click first
 * switches the view to loading and then calls the single RefreshListener. getRetryClicks exposes
 * those calls as an RxJava Observable.
 */
package com.jaltevio.sharedui.view;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.material.progressindicator.CircularProgressIndicator;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

import res.DrawableIds;
import res.LayoutIds;
import res.StringIds;
import res.ViewIds;

import io.reactivex.android.MainThreadDisposable;
public class GeneralErrorView extends FrameLayout {
    /**
     * Root of the inflated layout. It is null whenever the view is hidden, and updateView uses
     * that as its signal to inflate a new layout before showing any visible state.
     */
    private ViewGroup container;
    private ImageView errorImage;
    private TextView titleView;
    private TextView descriptionView;
    private Button refreshButton;
    private CircularProgressIndicator loadingIndicator;
    /**
     * Only one listener is held at a time. setOnRefreshListener and each getRetryClicks
     * subscription overwrite it, and disposing any subscription sets it back to null.
     */
    private RefreshListener refreshListener;
    // -1 hidden, 0 loading, 1 no connection, 2 unknown error
    private int errorType = -1;

    /**
     * Because errorType starts at -1, init inflates the layout and hideError removes it straight
     * away, so a new view is GONE and has no children.
     */
    public GeneralErrorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void initViews() {
        // The inflater does not attach the root, so it can be added below with explicit
        // MATCH_PARENT parameters.
        container = (ViewGroup) LayoutInflater.from(getContext()).inflate(getLayout(), this, false);
        errorImage = container.findViewById(ViewIds.general_error_image);
        titleView = container.findViewById(ViewIds.general_error_title);
        descriptionView = container.findViewById(ViewIds.general_error_description);
        refreshButton = container.findViewById(ViewIds.button_refresh);
        loadingIndicator = container.findViewById(ViewIds.cpiGeneralError);
        refreshButton.setOnClickListener(this::onRetryClicked);

        addView(container, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    private void init() {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        setLayoutParams(params);
        showError(errorType);
    }

    /**
     * Returns true in the loading state (0) as well as in the two error states; only the hidden
     * state (-1) returns false.
     */
    public boolean hasError() {
        return errorType != -1;
    }

    /**
     * Each subscriber installs its own listener. That listener emits one fresh marker object per
     * subscription, once for every retry click, and the object carries no data.
     */
    public Observable<Object> getRetryClicks() {
        return Observable.create(this::bindRetrySubscription);
    }

    private static void emitIfActive(ObservableEmitter<Object> emitter, Object value) {
        if (!emitter.isDisposed()) {
            emitter.onNext(value);
        }
    }

    private int getLayout() {
        // Read only at inflation time, so a visible view keeps its current orientation layout
        // until it is hidden and shown again.
        boolean isLandscape = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        return isLandscape ? LayoutIds.general_error_view_horizontal : LayoutIds.general_error_view_vertical;
    }

    private void bindRetrySubscription(ObservableEmitter<Object> emitter) throws Exception {
        Object subscriptionId = new Object();
        RefreshListener listener = () -> emitIfActive(emitter, subscriptionId);
        // MainThreadDisposable runs onDispose on the main thread, so the listener field is cleared
        // on the UI thread even when disposal happens on another thread.
        emitter.setDisposable(new MainThreadDisposable() {
            @Override
            protected void onDispose() {
                setOnRefreshListener(null);
            }
        });
        setOnRefreshListener(listener);
    }

    /**
     * The view is put into the loading state, which hides the retry button, before the listener
     * runs. A listener that later calls showError with a result therefore replaces the loading
     * state.
     */
    private void onRetryClicked(View view) {
        showError(0);
        if (refreshListener != null) {
            refreshListener.onRefresh();
        }
    }

    /**
     * Example: showError(1) stores 1, inflates the layout if container is null, then fills it with
     * the no-connection texts and shows the button. A value outside -1..2 is stored first and then
     * makes updateView throw, which leaves hasError returning true.
     */
    public void showError(int errorType) {
        setErrorType(errorType);
        updateView();
    }

    /**
     * Clearing container makes the next visible state inflate again. The child view fields keep
     * pointing at the old views until initViews reassigns them.
     */
    private void hideError() {
        setVisibility(GONE);
        if (container != null) {
            container.setVisibility(GONE);
            container = null;
        }
        removeAllViews();
    }

    private void showLoading() {
        setVisibility(VISIBLE);
        errorImage.setImageResource(DrawableIds.ic_general_error_loading);
        errorImage.setContentDescription(getResources().getString(StringIds.loading_articles_content_desc));
        titleView.setText(StringIds.loading_articles_top_text);
        descriptionView.setText(StringIds.loading_articles_bottom_text);
        // The retry button is hidden while loading, so no retry clicks reach the listener in this
        // state.
        refreshButton.setVisibility(GONE);
        loadingIndicator.show();
    }

    private void showNoConnection() {
        setVisibility(VISIBLE);
        errorImage.setImageResource(DrawableIds.ic_general_error_no_connection);
        errorImage.setContentDescription(getResources().getString(StringIds.error_no_connection_content_desc));
        titleView.setText(StringIds.error_no_connection_lead_text);
        descriptionView.setText(StringIds.error_no_connection_info_text);
        refreshButton.setVisibility(VISIBLE);
        loadingIndicator.hide();
    }

    private void updateView() {
        if (container == null) {
            // Removes any leftover children so only one inflated layout is attached at a time.
            removeAllViews();
            initViews();
        }

        switch (errorType) {
            case -1:
                hideError();
                break;
            case 0:
                showLoading();
                break;
            case 1:
                showNoConnection();
                break;
            case 2:
                showUnknownError();
                break;
            default:
                throw new IllegalArgumentException("Unknown error: " + errorType);
        }
    }

    private void showUnknownError() {
        setVisibility(VISIBLE);
        // Uses the same image as the no-connection state but the unknown-error texts. It sets the
        // same retry click handler that initViews set.
        errorImage.setImageResource(DrawableIds.ic_general_error_no_connection);
        errorImage.setContentDescription(getResources().getString(StringIds.error_unknown_content_desc));
        titleView.setText(StringIds.error_unknown_title);
        descriptionView.setText(StringIds.error_unknown_description);
        refreshButton.setVisibility(VISIBLE);
        refreshButton.setOnClickListener(this::onRetryClicked);
        loadingIndicator.hide();
    }

    private void setErrorType(int errorType) {
        this.errorType = errorType;
    }

    public void setOnRefreshListener(RefreshListener listener) {
        this.refreshListener = listener;
    }

    public interface RefreshListener {
        void onRefresh();
    }
}

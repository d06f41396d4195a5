/*
 * Lets a developer keep a list of test links or bare numeric article ids, open one through
 * LinkDispatcherActivity, and reach the remote config and database health screens. onCreate binds
 * the views, builds a HistoryStore over a private preferences file and passes its url and title
 * lists to a HistoryAdapter. The activity is the adapter's listener, so row taps come back as
 * openHistoryItem and removeHistoryItem. Every add or remove writes to the store first, then gives
 * the adapter freshly read copies of both lists. A background task logs the channel id from
 * AirshipChannelProvider.
 */
package com.solrodor.news.ui.devoptions;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.core.widget.ImageViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import io.reactivex.disposables.Disposable;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.solrodor.news.ui.devoptions.dbhealth.DbHealthActivity;
import com.solrodor.news.ui.linkdispatcher.LinkDispatcherActivity;
import com.solrodor.news.utils.ToolbarHelper;
import com.jaltevio.notifications.AirshipChannelProvider;
import com.jaltevio.renfrewshirelive.R;

import io.reactivex.Completable;
import logging.Logger;

import common.RxTimer;

import snackbar.SnackbarHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Developer options lets users override some configurable items in app<br>
 * cleared on uninstall
 */
public class DeveloperOptionsActivity extends DeveloperOptionsHiltBase implements HistoryAdapter.HistoryItemListener {
    @BindView(R.id.activity_developer_Toolbar) Toolbar toolbar;
    @BindView(R.id.activity_developer_content_CoordinatorLayout) CoordinatorLayout coordinatorLayout;
    @BindView(R.id.activity_developer_history_RecyclerView) RecyclerView historyRecyclerView;
    @BindView(R.id.activity_developer_add_FloatingActionButton) FloatingActionButton addButton;
    @BindView(R.id.activity_developer_remote_configs) Button remoteConfigsButton;
    @BindView(R.id.activity_developer_db_health) Button dbHealthButton;

    private HistoryStore historyStore;
    private HistoryAdapter historyAdapter;
    /**
     * Kept so onDestroy can hand the background channel-id task to RxTimer.dispose.
     */
    private Disposable channelIdDisposable;

    private void onAddClicked() {
        showAddUrlDialog();
    }

    private void showAddUrlDialog() {
        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this);
        alertBuilder.setTitle("Enter Test URL");

        // Inflated with a null parent because the AlertDialog, not a layout, hosts this view.
        View view = View.inflate(this, R.layout.developer_options_dialog_view, null);
        alertBuilder.setView(view);

        EditText titleEditText = view.findViewById(R.id.title_search_EditText);
        EditText urlEditText = view.findViewById(R.id.url_search_EditText);
        // The lambda captures both EditTexts, so their text is read when Add is pressed, not when
        // the dialog is built.
        alertBuilder.setPositiveButton(this.getString(R.string.developer_dialog_add_button), (dialog, which) -> this.onAddUrlConfirmed(titleEditText, urlEditText, dialog, which));
        alertBuilder.setNegativeButton(this.getString(R.string.developer_dialog_cancel_button), (dialog, which) -> onCancelUrlDialog(dialog, which));
        alertBuilder.show();
    }

    private Completable createChannelIdObservable() {
        // fromAction defers logChannelId until subscription, so the lookup runs on the scheduler
        // picked in onCreate rather than on the calling thread.
        return Completable.fromAction(DeveloperOptionsActivity.this::logChannelId);
    }

    private void onAddUrlConfirmed(EditText titleEditText, EditText urlEditText, DialogInterface dialogInterface, int i) {
        addUrlFromDialog(titleEditText, urlEditText);
    }

    private void setupToolbar() {
        ToolbarHelper.setupDeveloperOptionsToolbar(toolbar, this);
        // setSupportActionBar installs its own navigation handling, so the listener is set after it.
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(v -> onNavigationClicked(v));
    }

    private static void onCancelUrlDialog(DialogInterface dialogInterface, int i) {
        dialogInterface.cancel();
    }

    private void logChannelId() throws Exception {
        try {
            // An exception from the service lookup or from getChannelId is caught and printed
            // here, so it does not reach the Completable's subscriber.
            final AirshipChannelProvider channel = getServiceLocator().get(AirshipChannelProvider.class);
            Logger.info("UAirshipChannel: %s", channel.getChannelId());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void onAddButtonClicked(View view) {
        onAddClicked();
    }

    private void onRemoteConfigsClicked(View view) {
        RemoteConfigActivity.start(this);
    }

    private void onDbHealthClicked(View view) {
        DbHealthActivity.start(this);
    }

    private void onNavigationClicked(View view) {
        onBackPressed();
    }

    private List<String> getTitles(HistoryStore store) {
        // Gives the adapter its own list of titles. Its length matches getUrls only while the
        // store keeps the two lists paired.
        return new ArrayList<>(store.getHistoryTitles());
    }

    private List<String> getUrls(HistoryStore store) {
        return new ArrayList<>(store.getHistoryUrls());
    }

    /**
     * Text that is neither a URL nor a bare article id shows the invalid-URL error. A false result
     * from addUrl then means the URL is already listed: the developer_option_url_exist message.
     */
    private void addUrlFromDialog(EditText titleEditText, EditText urlEditText) {
        String title = titleEditText.getText().toString();
        String url = urlEditText.getText().toString();
        // A value such as 12345 passes isNumeric, and a full http link passes isValidUrl. Text
        // such as abc fails both checks and goes to the else branch.
        if (URLUtil.isValidUrl(url) || HistoryStore.isNumeric(url)) {
            // addUrl repeats the validity check, so after the check above its false result can
            // only mean a duplicate.
            if (historyStore.addUrl(url, title)) {
                // Notify user
                SnackbarHelper.showMessage(coordinatorLayout, getString(R.string.developer_option_url_added));
                // Update adapter
                historyAdapter.updateData(getUrls(historyStore), getTitles(historyStore));
            } else {
                SnackbarHelper.showMessage(coordinatorLayout, getString(R.string.developer_option_url_exist));
            }

        } else {
            SnackbarHelper.showError(coordinatorLayout, getString(R.string.developer_option_url_invalid));
        }
    }

    /**
     * HistoryStore provides means to store strings: 1.Url 2.Title<br/>
     */
    private static class HistoryStore {
        /**
         * One private preferences file holds both lists. Each list is stored as a size key plus
         * one key per index.
         */
        private SharedPreferences preferences;

        public HistoryStore(Context context) {
            preferences = context.getSharedPreferences("mirror_developer_url_history", Context.MODE_PRIVATE);
        }

        private List<String> getHistoryTitles() {
            return readList("TAG_HISTORY_URL_TITLES");
        }

        private List<String> getHistoryUrls() {
            return readList("TAG_HISTORY_URLS");
        }

        static boolean isNumeric(String str) {
            // matches requires the whole string to be digits: "123" is numeric, while "12a" and
            // the empty string are not.
            return str.matches("\\d+");
        }

        private List<String> readList(String key) {
            // Read list size
            List<String> result = new ArrayList<>();

            // A list never written reads as size 0, giving an empty list. For size 2 the keys are
            // TAG_HISTORY_URLS0 and TAG_HISTORY_URLS1. An index key with no stored value adds
            // null.
            int size = preferences.getInt(key + "_size", 0);
            for(int i = 0; i < size; i++) {
                String value = preferences.getString(key + i, null);
                result.add(value);
            }

            return result;
        }

        private boolean writeList(List<String> values, String key) {
            // Open preferences for writing
            SharedPreferences.Editor editor = preferences.edit();

            // Write list size
            editor.putInt(key + "_size", values.size());

            // Write list items
            for(int i = 0; i < values.size(); i++) {
                // When a list shrinks, keys past the new size stay in the file, but readList stops
                // at the stored size and never reads them.
                editor.remove(key + i);
                editor.putString(key + i, values.get(i));
            }

            // commit writes synchronously and returns whether the write succeeded.
            return editor.commit();
        }

        private void saveTitles(List<String> titles) {
            writeList(titles, "TAG_HISTORY_URL_TITLES");
        }
        private void saveUrls(List<String> urls) {
            writeList(urls, "TAG_HISTORY_URLS");
        }

        public boolean addUrl(String url, String urlTitle) {
            boolean historyEntryAdded = false;
            List<String> urls = getHistoryUrls();
            // Trace: with one stored entry, adding "123" titled "T" raises both sizes to 2 and
            // writes TAG_HISTORY_URLS1 as "123" and TAG_HISTORY_URL_TITLES1 as "T".
            if ((URLUtil.isValidUrl(url) || isNumeric(url)) && !urls.contains(url)) {
                List<String> titles = getHistoryTitles();

                // The title and URL are appended together so both lists stay the same length. A
                // URL already in the list is not added again.
                titles.add(urlTitle);
                historyEntryAdded = urls.add(url);

                saveUrls(urls);
                saveTitles(titles);
            }
            return historyEntryAdded;
        }

        /**
         * Removes the first entry whose URL and title both equal the arguments, the two lists at
         * the same index, so they stay paired. Returns whether such an entry was found.
         */
        public boolean removeUrl(String url, String urlTitle) {
            List<String> urls = getHistoryUrls();
            List<String> titles = getHistoryTitles();
            for (int i = 0; i < urls.size(); i++) {
                // Objects.equals lets a null stored title match a null argument. The url side
                // calls equals on the argument.
                if (url.equals(urls.get(i)) && java.util.Objects.equals(urlTitle, titles.get(i))) {
                    urls.remove(i);
                    titles.remove(i);
                    saveUrls(urls);
                    saveTitles(titles);
                    return true;
                }
            }
            return false;
        }
    }

    @Override
    public void openHistoryItem(String url, String title) {
        Intent articleIntent = new Intent(this, LinkDispatcherActivity.class);
        // Numeric text is sent as the articleID extra. Anything else is parsed as a URI and set as
        // the intent's data.
        boolean isOpeningArticleId = HistoryStore.isNumeric(url);
        if (isOpeningArticleId) {
            articleIntent.putExtra("articleID", url);
        } else {
            Uri uri = Uri.parse(url);
            articleIntent.setData(uri);
        }
        startActivity(articleIntent);
    }

    @Override
    public void removeHistoryItem(String url, String title) {
        // The boolean from removeUrl is not checked; the adapter is reloaded from the store either
        // way, so it shows what is saved.
        historyStore.removeUrl(url, title);
        historyAdapter.updateData(getUrls(historyStore), getTitles(historyStore));
    }

    @Override
    @SuppressLint("WrongThread")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_developer_options);
        // bind runs after setContentView so the @BindView ids resolve against the inflated layout.
        ButterKnife.bind(this);

        setupToolbar();

        // Set color for add button
        addButton.setOnClickListener(v -> onAddButtonClicked(v));
        ImageViewCompat.setImageTintList(addButton, ColorStateList.valueOf(ContextCompat.getColor(this, R.color.colorOnPrimary)));

        // Create model
        historyStore = new HistoryStore(getApplicationContext());

        // Configure RecyclerView
        LinearLayoutManager rvLayoutManager = new LinearLayoutManager(this);
        // The adapter is filled from the store before it is attached, so the first layout already
        // shows the saved history.
        historyAdapter = new HistoryAdapter(getUrls(historyStore), getTitles(historyStore));
        historyAdapter.setListener(this);

        historyRecyclerView.setLayoutManager(rvLayoutManager);
        historyRecyclerView.setAdapter(historyAdapter);

        channelIdDisposable = createChannelIdObservable()
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribe();
        remoteConfigsButton.setOnClickListener(v -> onRemoteConfigsClicked(v));

        dbHealthButton.setOnClickListener(v -> onDbHealthClicked(v));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        RxTimer.dispose(channelIdDisposable);
    }
}

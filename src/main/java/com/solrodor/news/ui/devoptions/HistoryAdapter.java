/*
 * Shows the developer link history as rows of title and URL, built from two parallel lists that it
 * keeps by reference. updateData swaps both lists and redraws every row. Each row holder gets the
 * listener at bind time, so a listener set later reaches a row on its next bind.
 */
package com.solrodor.news.ui.devoptions;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.jaltevio.renfrewshirelive.R;

import java.util.List;

public class HistoryAdapter extends RecyclerView.Adapter<HistoryItemHolder> {

    private List<String> urls;
    private List<String> titles;
    private HistoryItemListener listener;

    public HistoryAdapter(List<String> urls, List<String> titles) {
        this.urls = urls;
        this.titles = titles;
    }

    @Override
    public void onBindViewHolder(HistoryItemHolder holder, int position) {
        // Titles and urls are read at the same position. getItemCount counts only urls, so a
        // shorter titles list would throw here.
        holder.setTitle(titles.get(position));
        holder.setUrl(urls.get(position));
        holder.setListener(listener);
    }

    @Override
    public HistoryItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.history_item, parent, false);
        return new HistoryItemHolder(v);
    }

    @Override
    public int getItemCount() {
        return urls.size();
    }

    public void updateData(List<String> urls, List<String> titles) {
        this.urls = urls;
        this.titles = titles;
        // notifyDataSetChanged redraws every row, since no finer change is reported.
        notifyDataSetChanged();
    }

    public void setListener(HistoryItemListener listener) {
        this.listener = listener;
    }

    public interface HistoryItemListener {
        void openHistoryItem(String url, String title);
        void removeHistoryItem(String url, String title);
    }
}

package app.ads2;

import androidx.recyclerview.widget.DiffUtil;

import app.teaser2.AdvertItem;

import java.util.List;

/**
 * A diff result together with its item list. NewTeasersPresenter compares change counts against
 * items.size().
 */
public class ListState {
    final DiffUtil.DiffResult diffResult;
    final List<AdvertItem> items;

    public ListState(DiffUtil.DiffResult diffResult, final List<AdvertItem> items) {
        this.diffResult = diffResult;
        this.items = items;
    }
}

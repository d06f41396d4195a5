/*
 * Connects DeveloperOptionsActivity's six view fields to views in a given root. The constructor
 * looks up each view by id and type and assigns it, and unbind clears them all. The binding holds
 * its target until unbind, and calling unbind a second time throws.
 */
package com.solrodor.news.ui.devoptions;

import android.view.View;
import android.widget.Button;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.jaltevio.renfrewshirelive.R;

public class DeveloperOptionsActivity_ViewBinding implements Unbinder {

    private DeveloperOptionsActivity target;

    public DeveloperOptionsActivity_ViewBinding(DeveloperOptionsActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType fails at once if an id is missing or its view has a different
        // type. The quoted field name goes into that error message.
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.activity_developer_Toolbar, "field 'toolbar'", Toolbar.class);
        target.coordinatorLayout = Utils.findRequiredViewAsType(source, R.id.activity_developer_content_CoordinatorLayout, "field 'coordinatorLayout'", CoordinatorLayout.class);
        target.historyRecyclerView = Utils.findRequiredViewAsType(source, R.id.activity_developer_history_RecyclerView, "field 'historyRecyclerView'", RecyclerView.class);
        target.addButton = Utils.findRequiredViewAsType(source, R.id.activity_developer_add_FloatingActionButton, "field 'addButton'", FloatingActionButton.class);
        target.remoteConfigsButton = Utils.findRequiredViewAsType(source, R.id.activity_developer_remote_configs, "field 'remoteConfigsButton'", Button.class);
        target.dbHealthButton = Utils.findRequiredViewAsType(source, R.id.activity_developer_db_health, "field 'dbHealthButton'", Button.class);
    }

    @Override
    public void unbind() {
        DeveloperOptionsActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target before the fields is what makes a repeated unbind reach the exception
        // above.
        this.target = null;

        // Nulling the fields drops the activity's references to these views.
        target.toolbar = null;
        target.coordinatorLayout = null;
        target.historyRecyclerView = null;
        target.addButton = null;
        target.remoteConfigsButton = null;
        target.dbHealthButton = null;
    }
}

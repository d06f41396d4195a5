/*
 * Hosts either the followed-tags list or the followed-topics list, chosen from an int type extra
 * set by createIntent, and wires the toolbar's edit toggle to that fragment. onCreate blocks until
 * the app's start-up task finishes and then adds the fragment. A fragment-attach listener stores
 * the fragment, makes this activity its callback and titles the toolbar. The fragment reports edit
 * mode and menu visibility back through the callback, and the activity keeps both flags so the
 * menu can apply them whenever it is created.
 */
package com.solrodor.news.integration.discover

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import com.solrodor.news.MirrorApp
import com.solrodor.news.utils.ToolbarHelper
import com.jaltevio.renfrewshirelive.R
import discoverdata.TagItem
import followed.FollowedContentCallback
import app.velrafen.FollowedFragment
import discover.tags.FollowedTagsFragment
import followedtopics.FollowedTopicsFragment

class FollowedContentActivity : FollowedContentBaseActivity(), FollowedContentCallback {

    private val toolbarDelegate = lazy { findViewById<Toolbar>(R.id.activity_velrafen_toolbar) }
    /**
     * Set in handleFragment when the fragment attaches; pressing back or the edit item before then
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var contentFragment: FollowedFragment

    /**
     * Stays null until onCreateOptionsMenu runs, so state reported earlier is held in the two
     * flags below and applied to the menu once it exists.
     */
    private var editModeMenuItem: MenuItem? = null
    private var editMode = false
    private var menuHidden = false

    private val toolbar: Toolbar
        get() = toolbarDelegate.value

    private fun createContentFragment(): FollowedFragment {
        // A missing extra reads as -1, which falls to the exception unless a type's id happens to
        // be -1.
        val type = intent.getIntExtra("extra_velrafen_type", -1)
        return when {
            type == TagItem.Type.FollowedTag.id -> FollowedTagsFragment.newInstance()
            type == TagItem.Type.FollowedTopic.id -> FollowedTopicsFragment.newInstance()
            else -> throw IllegalArgumentException("Unknown type: $type")
        }
    }

    private fun handleFragment(fragment: Fragment) {
        // Only FollowedFragment instances are kept; any other fragment attaching to this manager
        // is ignored.
        if (fragment is FollowedFragment) {
            contentFragment = fragment
            contentFragment.setCallback(this)
            setupToolbar(fragment)
        }
    }

    private fun setupToolbar(fragment: FollowedFragment) {
        ToolbarHelper.setupWithActivity(toolbar, this, fragment.title)
    }

    override fun updateEditMode(editMode: Boolean) {
        this.editMode = editMode
        editModeMenuItem?.let {
            if (editMode) {
                it.setIcon(R.drawable.ic_mode_edit_close)
            } else {
                it.setIcon(R.drawable.ic_mode_edit)
            }
        }
    }

    override fun onBackPressed() {
        // Back first leaves edit mode and closes the activity only when edit mode is already off.
        if (contentFragment.isEditMode()) {
            contentFragment.toggleEditMode()
        } else
            super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Blocks the main thread until the start-up task completes, and any error from that task
        // is rethrown here, so the activity is not created.
        super.onCreate(savedInstanceState)
        (application as MirrorApp)
                .getStartupTask()
                .blockingAwait()
        setContentView(R.layout.activity_velrafen)
        // The listener is registered before the commit so that the new fragment's attach is seen.
        supportFragmentManager.addFragmentOnAttachListener { _, fragment -> handleFragment(fragment) }
        supportFragmentManager
                .beginTransaction()
                .replace(R.id.activity_velrafen_fragment, createContentFragment())
                .commit()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_followed_tags, menu)
        editModeMenuItem = menu.findItem(R.id.action_edit)
        updateEditMode(editMode) // Update the icon if edit mode is already on
        updateMenuVisibility(menuHidden) // Hide the edit icon if the menu should be hidden
        return super.onCreateOptionsMenu(menu)
    }

    override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        return super.onPrepareOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.action_edit) {
            // The icon changes only when the fragment reports back through updateEditMode.
            contentFragment.toggleEditMode()
        }
        return super.onOptionsItemSelected(item)
    }

    companion object {

        /**
         * createContentFragment reads the type's id back from the same extra key.
         */
        fun createIntent(context: Context, type: TagItem.Type): Intent {
            return Intent(context, FollowedContentActivity::class.java)
                .putExtra("extra_velrafen_type", type.id)
        }

    }

    override fun updateMenuVisibility(menuHidden: Boolean) {
        this.menuHidden = menuHidden
        editModeMenuItem?.let {
            it.isVisible = !menuHidden
        }
    }

}

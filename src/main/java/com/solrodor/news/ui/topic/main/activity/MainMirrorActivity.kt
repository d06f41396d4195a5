package com.solrodor.news.ui.topic.main.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.ads2.TopicTeaserListFragment
import app.bookmarks.BookmarksFragment
import app.shared.TeaserListView
import app.snackbar.SnackbarUtils
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.snackbar.Snackbar
import com.jaltevio.discover.DiscoverFragment
import com.jaltevio.model.ArticleUi
import com.jaltevio.myaccount.ui.MyAccountFragment
import com.jaltevio.navigation.feature.MainNavigatable
import com.jaltevio.renfrewshirelive.R
import com.jaltevio.tutorial.ui.TutorialActivity
import com.solrodor.news.AsyncSetup
import com.solrodor.news.ui.article.single.SingleArticleActivity
import com.solrodor.news.ui.externallink.ExternalLinkActivity
import com.solrodor.news.ui.topic.main.fragment.TopicMainFragment
import com.solrodor.news.utils.AnimationUtils
import config.FlavorConfig
import io.reactivex.Observable
import login.LoginDialogFragment
import io.reactivex.subjects.PublishSubject
import model.Tab

/**
 * The launcher: the followed topics as tabs of teaser lists, with discover, bookmarks and the
 * account one tap away in the bottom navigation.
 */
class MainMirrorActivity : MainMirrorActivityBase(), TeaserListView, SnackbarUtils.SnackBarContainer,
    SwipeRefreshLayout.OnRefreshListener, MainNavigatable {

    lateinit var asyncSetup: AsyncSetup
    lateinit var presenter: MainMirrorPresenter
    lateinit var flavorConfig: FlavorConfig

    /** Lets the teaser lists of all tabs share their views, when the flavor's feature is on. */
    var recycledViewPoolHolder: RecycledViewPoolHolder? = null
        private set

    private val tabs = PublishSubject.create<Tab>()
    private lateinit var newArticlesButton: View
    private lateinit var navigation: BottomNavigationView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main_mirror)
        setSupportActionBar(findViewById<Toolbar>(R.id.main_toolbar))
        newArticlesButton = findViewById(R.id.main_new_articles)
        setupNewArticlesButton(newArticlesButton, ::currentTeaserList,
            resources.getDimensionPixelSize(R.dimen.main_new_articles_margin_bottom))
        navigation = findViewById(R.id.main_navigation)
        navigation.setOnItemSelectedListener { item -> show(item.itemId); true }
        if (savedInstanceState == null) presenter.initialize()
    }

    override fun onStart() {
        super.onStart()
        presenter.startPlayer()
    }

    override fun onStop() {
        presenter.stopPlayer()
        super.onStop()
    }

    override fun onDestroy() {
        presenter.release()
        recycledViewPoolHolder = null
        super.onDestroy()
    }

    // A social sign-in started from the login dialog of a tab answers here; the dialog finishes it.
    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        LoginDialogFragment.forwardActivityResult(supportFragmentManager, requestCode, resultCode, data)
    }

    /** The connected podcast player is used only when podcasts are on. */
    fun usesConnectedPlayer(): Boolean = flavorConfig.isPodcastsEnabled

    /** The flavor's feature switch: the teaser lists of all tabs share one pool of views. */
    fun setFeatureEnabled(enabled: Boolean) {
        recycledViewPoolHolder = if (enabled) RecycledViewPoolHolder() else null
    }

    /** Opens the topics pager, the first destination. */
    fun prepareInitialScreen() {
        navigation.selectedItemId = R.id.navigation_topics
    }

    /** Online at start: the followed topics are refreshed and the details shown. */
    fun loadDetails() {
        presenter.refreshTopics()
        presenter.showDetails()
    }

    fun showTutorial() {
        startActivity(Intent(this, TutorialActivity::class.java))
    }

    fun showSnackbarWithAction(message: String, actionText: String, action: View.OnClickListener) {
        snackbar(message, Snackbar.LENGTH_INDEFINITE).setAction(actionText, action).show()
    }

    /** The destination the reader picks, each time. */
    fun tabChanges(): Observable<Tab> = tabs.hide()

    private fun show(itemId: Int) {
        val tab = when (itemId) {
            R.id.navigation_discover -> Tab.DISCOVER
            R.id.navigation_bookmarks -> Tab.BOOKMARKS
            R.id.navigation_account -> Tab.ACCOUNT
            else -> Tab.TOPICS
        }
        tabs.onNext(tab)
        val tag = "main_$tab"
        if (supportFragmentManager.findFragmentByTag(tag) != null) return
        val fragment: Fragment = when (tab) {
            Tab.DISCOVER -> DiscoverFragment.create()
            Tab.BOOKMARKS -> BookmarksFragment.newInstance()
            Tab.ACCOUNT -> MyAccountFragment.newInstance()
            Tab.TOPICS -> TopicMainFragment()
        }
        AnimationUtils.popOut(newArticlesButton)
        supportFragmentManager.beginTransaction().replace(R.id.main_content, fragment, tag).commit()
    }

    private fun currentTeaserList(): TopicTeaserListFragment? =
        (supportFragmentManager.findFragmentById(R.id.main_content) as? TopicMainFragment)?.currentTeaserList()

    private fun snackbar(message: String, length: Int): Snackbar =
        Snackbar.make(findViewById(R.id.main_coordinator), message, length).setAnchorView(navigation)

    // A teaser list pulled to refresh: all followed topics are brought up to date.
    override fun onRefresh() = presenter.refreshTopics()

    override fun showNewArticleButton(topicKey: String) {
        if (currentTeaserList()?.topicKey == topicKey) AnimationUtils.popIn(newArticlesButton)
    }

    override fun hideNewArticleButton(topicKey: String) = AnimationUtils.popOut(newArticlesButton)

    override fun showSnackbar(message: String) = snackbar(message, Snackbar.LENGTH_SHORT).show()

    override fun showError(message: String) = snackbar(message, Snackbar.LENGTH_LONG).show()

    override fun showActionSnackbar(message: String, actionText: String, action: (View) -> Unit) =
        snackbar(message, Snackbar.LENGTH_LONG).setAction(actionText, action).show()

    override fun openArticle(article: ArticleUi) = startActivity(SingleArticleActivity.createIntent(this, article))

    override fun openComments(articleId: String) =
        startActivity(SingleArticleActivity.createIntent(this, articleId).putExtra(EXTRA_REDIRECT_TO_COMMENTS, true))

    override fun openLink(url: String, title: String?) = startActivity(ExternalLinkActivity.createIntent(url, this))

    class RecycledViewPoolHolder {
        val viewPool = RecyclerView.RecycledViewPool()
    }

    companion object {
        private const val EXTRA_REDIRECT_TO_COMMENTS = "redirect_to_comments"

        /**
         * The "new articles" button: above the bottom edge by [marginBottom]; a tap hides it and
         * brings the current list's new teasers in at the top.
         */
        @JvmStatic
        fun setupNewArticlesButton(button: View, currentList: () -> TopicTeaserListFragment?, marginBottom: Int) {
            (button.layoutParams as? ViewGroup.MarginLayoutParams)?.let {
                it.bottomMargin = marginBottom
                button.layoutParams = it
            }
            button.setOnClickListener {
                AnimationUtils.popOut(button)
                currentList()?.run {
                    requestReload()
                    scrollToTop()
                }
            }
        }
    }
}

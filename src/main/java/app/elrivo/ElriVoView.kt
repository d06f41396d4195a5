/*
 * Shows a fixed grid of teaser cards under an article, and lets a presenter fill, show or hide it
 * through FooterView. The constructor inflates the footer layout and sizes the grid from column
 * and row resources. It pulls config, time-format and image-size helpers from a service locator,
 * builds the article-to-teaser mapper and adds one empty card per grid cell. showArticles pairs
 * each article with the card at the same index, binds its model and clicks, and hides trailing
 * cards that get no article. Every Rx subscription made here goes into one CompositeDisposable.
 */
package app.elrivo

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.gridlayout.widget.GridLayout
import app.article.view.ArticleModelMapper
import app.article.view.FlavorTeaserArticleView
import app.article.view.TeaserViewFactory
import app.rx.view.clicks
import app.teaser2.TeaserType
import com.jaltevio.model.ArticleUi
import com.jaltevio.renfrewshirelive.R
import com.jaltevio.shared.AppEvents
import config.FlavorConfig
import databinding.ArticleFooterBinding
import app.formatting.TimeFormatter
import locator.ServiceLocator
import events.ArticleClickedEvent
import normelix.ImageSizeSelector
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import timber.log.Timber
import result.ResultOptional
class ElriVoView(context: Context, set: AttributeSet? = null) :
    BaseElriVoView(context, set), FooterView {

    lateinit var imageRatioResolver: ImageSizeSelector

    /**
     * Grid capacity, columns times rows. It is set once in init and read by the presenter to cap
     * how many articles it sends.
     */
    override var teaserCardsCount: Int = 0
    private var columns = context.resources.getInteger( R.integer.article_footer_columns )
    private var rows = context.resources.getInteger( R.integer.article_footer_rows )
    private val disposables = CompositeDisposable();
    private val serviceLocator = ServiceLocator()
    var binding: ArticleFooterBinding
    private var articleModelMapper: ArticleModelMapper

    /**
     * Order matters here. The grid's column count, row count and teaserCardsCount must be set
     * before inflateTeaserCards, which adds that many cards.
     */
    init {
        binding = ArticleFooterBinding.inflate( LayoutInflater.from( context ), this )
        setOrientation( LinearLayoutCompat.VERTICAL )
        setLayoutParams( LinearLayoutCompat.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT ) )
        binding.teaserGrid.setUseDefaultMargins( true )
        binding.teaserGrid.setColumnCount( columns )
        binding.teaserGrid.setRowCount( rows )
        teaserCardsCount = columns * rows
        val defaultTeaserType = TeaserType.default().ordinal
        val isLiveEnabled = serviceLocator.get( FlavorConfig::class.java ).isLiveEnabled();
        val timeFormatter = serviceLocator.get( TimeFormatter::class.java )
        imageRatioResolver = serviceLocator.get( ImageSizeSelector::class.java )
        // A missing publish time is formatted as 0L instead of being passed on as null.
        articleModelMapper = ArticleModelMapper.ArticleModelMapperImpl( defaultTeaserType,
            true,
                isLiveEnabled,
                { timeFormatter.getTeaserDate(it ?: 0L) },
                imageRatioResolver )
        inflateTeaserCards()
    }

    private fun addDisposable( disposable: Disposable ) {
        disposables.add( disposable )
    }

    private fun createTeaserEntry( footerArticles: List<ArticleUi>,  index:Int ): TeaserEntry =
        TeaserEntry( binding.teaserGrid.getChildAt( index ) as FlavorTeaserArticleView,
            footerArticles.get( index ) )

    /**
     * Observable.range without a scheduler runs synchronously, so all cards are in the grid before
     * init returns. A failed inflation is only logged, and it ends the stream, so the remaining
     * cards are not added.
     */
    private fun inflateTeaserCards() {
        val context = getContext()
        Observable.range( 0, teaserCardsCount )
            .map { inflateTeaserView( context, it ) }
            .subscribe( { addTeaserView( it ) }, Timber::e )
            .also( this::addDisposable )
    }

    private fun inflateTeaserView(context: Context, index: Int ): FlavorTeaserArticleView {
        return TeaserViewFactory.createTeaserView(context)
    }

    /**
     * Visits grid indices from articles.size onward and hides each child that is present there.
     * With 6 cards and 4 articles, for example, children 4 and 5 become GONE.
     */
    private fun hideUnusedTeasers(articles: List<ArticleUi>) {
            Observable.range( articles.size, teaserCardsCount )
                    .map( this::wrapTeaserChild )
                    .subscribe( this::hideTeaserCard )
                    .also( this::addDisposable );
    }

    private fun wrapTeaserChild(index: Int) = ResultOptional.of( binding.teaserGrid.getChildAt( index ) )

    private fun hideTeaserCard(child: ResultOptional<View>) =
        when {
            child.isPresent -> hideView(  child.get() )
            else -> {  }
        }

    private fun addTeaserView(teaserView: FlavorTeaserArticleView ): Unit {

        // Weight 1 on both specs with zero width lets GridLayout split the row width equally
        // between columns, while each card fills its cell horizontally.
        val params = GridLayout.LayoutParams()
            .apply {
                columnSpec = GridLayout.spec( GridLayout.UNDEFINED, 1f )
                rowSpec = GridLayout.spec( GridLayout.UNDEFINED, 1f )
                width = 0
                setGravity(Gravity.FILL_HORIZONTAL)
            }

        binding.teaserGrid.addView( teaserView, params )
    }

    private fun onTeaserClicked(articleId: String) {
        AppEvents.bus().post( ArticleClickedEvent( articleId ) )
    }

    /**
     * A null article hides the card. Otherwise the card is made visible again, since an earlier
     * call may have hidden it, then wired for clicks and bound to the mapped model.
     */
    private fun renderTeaser(entry: TeaserEntry) {
        val teaserView = entry.teaserArticleView;
        val article: ArticleUi? = entry.article;
        when ( article ) {
            null -> hideView(teaserView)
            else -> {
                showView(teaserView)
                bindTeaserClicks(teaserView, article)
                val model = articleModelMapper.map(article)
                teaserView.showArticle(model)
            }
        }
    }

    /**
     * Each click emits this article's ID to onTeaserClicked, which posts it on the app event bus.
     */
    private fun bindTeaserClicks(teaserView: FlavorTeaserArticleView, article: ArticleUi) {

         teaserView.clicks()
            .map { article.articleId }
            .subscribe ({ onTeaserClicked( it ) })
             .also( this::addDisposable )
    }

    /**
     * More articles than cards throws IllegalArgumentException; fewer are allowed, and the unused
     * cards are hidden first. An empty grid renders nothing. Otherwise article i goes to grid
     * child i, so with 6 cards and 4 articles children 0 to 3 are bound.
     */
    override fun showArticles(footerArticles: List<ArticleUi>) {
        if ( footerArticles.size > teaserCardsCount ) throw IllegalArgumentException( "Dumb developer " +
                                                         "gave me " +
                                                         "too many " +
                                                         "articles: "
                                                         + footerArticles.size)
        if ( footerArticles.size < teaserCardsCount ) {
            Timber.i( "That's ok, we're just gotta hide a few teaser cards." )
            hideUnusedTeasers( footerArticles )
        }
        if ( binding.teaserGrid.childCount == 0 ) {
            Timber.i( "We have no views! #fillFooter probably failed, " +
                      "so let's pretend we don't exist" )
            return
        }
        Observable.range( 0, footerArticles.size )
            .map { createTeaserEntry( footerArticles, it ) }
            .subscribe( this::renderTeaser, Timber::e )
            .also( this::addDisposable )
    }

    override fun hide() {
        hideView(  this )
        hideView(  binding.footerTitle )
        hideView(  binding.teaserGrid )
    }

    override fun show() {
        showView(  this )
        showView(  binding.footerTitle )
        showView(  binding.teaserGrid );
    }

    /**
     * Null-tolerant visibility setters shared by the card and footer methods. GONE also removes
     * the view from layout.
     */
    companion object VisibilityHelper {
          private fun hideView( view: View? ) : Unit {  view?.setVisibility(View.GONE) }
          private fun showView( view: View? ) : Unit {  view?.setVisibility( View.VISIBLE ) };
    }

    /**
     * Pairs a grid card with the article it should show, or with null to hide it.
     */
    class TeaserEntry(val teaserArticleView : FlavorTeaserArticleView,
                      val article: ArticleUi? )
}

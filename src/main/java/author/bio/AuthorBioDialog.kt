/*
 * Shows an author's bio in a dialog and lets the user follow or unfollow that author. The
 * arguments carry the Author and a follow-enabled flag. onViewCreated fills the name, image and
 * button from that copy, then loads the stored author, which sets the bio and the following state.
 * A click runs the follow sync when the user is logged in. Otherwise it starts sign-in and repeats
 * the click after a matching sign-in event or a login dialog success. A successful toggle
 * dismisses the dialog, notifies the attached context, posts a topics-updated event and records
 * analytics.
 */
package author.bio

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.Window
import android.webkit.URLUtil
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import analytics.AnalyticsModule
import app.author.AuthorRepository
import app.data.topics.TopicRepository
import app.sso.SsoResult
import app.sso.login.AuthService
import authorevents.AuthorBioEvent
import com.solrodor.library.event.SelectedTopicsUpdatedEvent
import com.solrodor.news.databinding.DialogAuthorBioBinding
import com.solrodor.news.utils.AuthorUtils
import com.jaltevio.model.Author
import com.jaltevio.renfrewshirelive.R
import com.jaltevio.shared.AppEvents
import config.ConfigRepository
import config.FlavorConfig
import images.ImageLoader
import ui.feedback.ErrorSnackbar
import org.greenrobot.eventbus.Subscribe
import io.reactivex.Completable
import io.reactivex.CompletableTransformer
import io.reactivex.ObservableTransformer
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import javax.inject.Inject
import logging.Logger
import login.LoginDialogFragment
import schedulers.SchedulerProvider
import errors.SsoError
import sso.SsoEvent
import model.UserInfo
import viewbinding.viewBinding

/**
 * These keys are written by newInstance and read back in onCreate.
 */
private const val ARGS_AUTHOR = "args_author"
private const val ARGS_FOLLOW_ENABLED = "args_follow_enabled"

class AuthorBioDialog : BaseDialogFragment(R.layout.dialog_author_bio), View.OnClickListener {
    @Inject
    lateinit var flavorConfig: FlavorConfig

    @Inject
    lateinit var ssoRepository: AuthService

    @Inject
    lateinit var configRepository: ConfigRepository

    @Inject
    lateinit var topicRepository: TopicRepository

    @Inject
    lateinit var schedulerProvider: SchedulerProvider

    @Inject
    lateinit var authorRepository: AuthorRepository

    @Inject
    lateinit var analyticsModule: AnalyticsModule
    private lateinit var author: Author
    /**
     * Starts false, is replaced by the stored author's isFollowed once loaded, and is flipped only
     * after a successful sync.
     */
    private var following = false
    private var listener: OnFollowedListener? = null
    private var followEnabled = true
    /**
     * This is disposed in onDestroyView. A disposed CompositeDisposable disposes anything added to
     * it afterwards straight away.
     */
    private val disposables: CompositeDisposable by lazy { CompositeDisposable() }
    private val binding: DialogAuthorBioBinding by viewBinding(DialogAuthorBioBinding::bind)

    private fun applyCompletableSchedulers(): CompletableTransformer {
        return schedulerProvider.completableSchedulers()
    }

    private fun getUpdateFollowingObservable(
        author: Author?,
        follow: Boolean
    ): Completable {
        // doOnComplete sits upstream of subscribe, so the topics-updated event is posted before
        // onFollowSuccess flips the local state.
        return AuthorUtils.createAuthorSync(authorRepository,
            flavorConfig,
            configRepository,
            topicRepository,
            author,
            follow
        )
            .doOnComplete { onFollowUpdateComplete() }
            .compose(applyCompletableSchedulers())
    }

    private fun onFollowUpdateComplete() {
        postTopicsUpdatedEvent()
    }

    private fun hideAuthorHeader() {
        binding.authorHeader.visibility = View.GONE
    }

    /**
     * A loaded author goes to showAuthor. A failure is only logged, so the name, image and button
     * set in onViewCreated stay as they are.
     */
    private fun loadAuthor(authorId: String) {
        addDisposable(
            authorRepository.get(authorId)
            .subscribe({ author: Author? -> onAuthorLoaded(author) }) { throwable: Throwable -> onLoadAuthorError(throwable) })
    }

    private fun onLoadAuthorError(throwable: Throwable) {
        onLoadError(throwable)
    }

    private fun onAuthorLoaded(dbAuthor: Author?) {
        showAuthor(dbAuthor)
    }

    /**
     * This runs after onFollowToggled has flipped the flag, so it reports the new state. For
     * example, false becoming true calls onFollowed.
     */
    private fun notifyListener() {
        if (following) {
            if (listener != null) {
                listener!!.onFollowed()
            }
        } else {
            if (listener != null) {
                listener!!.onUnfollowed()
            }
        }
    }

    /**
     * The context this dialog attaches to must implement OnFollowedListener, or attaching throws.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        val followedListener = context as? OnFollowedListener
        if (followedListener != null) {
            listener = followedListener
        } else {
            throw ClassCastException("$context must implement OnFollowedListener")
        }
        // Each child fragment that attaches is offered to registerSsoListener, which hooks up any
        // LoginDialogFragment.
        childFragmentManager.addFragmentOnAttachListener {
                _: FragmentManager?, fragment: Fragment ->
            registerSsoListener(
                fragment
            )
        }
    }

    private fun postTopicsUpdatedEvent() {
        AppEvents.bus.post(SelectedTopicsUpdatedEvent.createFromAuthorDialog())
    }

    /**
     * Event-bus callback that reacts only to events for this dialog's author. An empty bio shows
     * the default text without reloading; any other bio triggers a fresh load from the repository.
     */
    @Subscribe
    fun onAuthorBioUpdated(event: AuthorBioEvent) {
        if (event.getAuthorId() == author.id) {
            if (event.isNullOrEmptyBio()) {
                showEmptyState()
            } else {
                loadAuthor(author.id.orEmpty())
            }
        }
    }

    /**
     * When logged in, this requests the opposite of the current state. For example,
     * following=false sends follow=true. When logged out, it opens the SSO flow tagged AuthorBio.
     * It then waits for a login or registration success carrying that same origin and re-runs this
     * click, which then takes the logged-in branch.
     */
    override fun onClick(view: View?) {
        if (ssoRepository.isLoggedIn()) {
            addDisposable(
                getUpdateFollowingObservable(
                    author,
                    !following
                ).subscribe(
                    { onFollowSuccess() }
                ) { throwable: Throwable -> onFollowFailure(throwable) })
        } else {
            ssoRepository.showSsoEvent(
                SsoEvent.SsoEventOrigin.AuthorBio,
                requireActivity().supportFragmentManager
            )
            addDisposable(
                ssoRepository.getUserInfoEvents().compose(applySchedulers<SsoEvent>()).filter { ssoEvent: SsoEvent ->
                    isSignInEvent(
                        ssoEvent
                    )
                }.filter { ssoEvent: SsoEvent ->
                    isFromAuthorBio(
                        ssoEvent
                    )
                }
                    .subscribe { ssoEvent: SsoEvent -> retryClick(view, ssoEvent) })
        }
    }

    private fun onFollowSuccess() {
        onFollowToggled()
    }

    private fun onFollowFailure(throwable: Throwable) {
        onFollowError(throwable)
    }

    /**
     * The flag is flipped before notifyListener and updateAnalytics so that both see the new
     * value. The button label is never refreshed here, because the dialog is dismissed.
     */
    private fun onFollowToggled() {
        following = !following
        dialog!!.dismiss()
        notifyListener()
        updateAnalytics(following)
    }

    private fun isSignInEvent(ssoEvent: SsoEvent): Boolean {
        return (ssoEvent is SsoEvent.LoginSuccess || ssoEvent is SsoEvent.RegistrationSuccess)
    }

    private fun isFromAuthorBio(ssoEvent: SsoEvent): Boolean {
        return ssoEvent.origin === SsoEvent.SsoEventOrigin.AuthorBio
    }

    private fun retryClick(view: View?, ssoEvent: SsoEvent) {
        onClick(view)
    }

    /**
     * A failed sync leaves following unchanged, so the next click requests the same change again.
     */
    private fun onFollowError(throwable: Throwable) {
        Logger.error(throwable, "Error following author: %s", author.id)
    }

    /**
     * A login success re-runs onClick with no view. A login error shows a snackbar on this
     * dialog's view.
     */
    private fun registerSsoListener(fragment: Fragment) {
        if (fragment is LoginDialogFragment) {
            fragment.setListener(object : LoginDialogFragment.LoginDialogListener {
                override fun onSuccess(
                    userInfo: SsoResult<UserInfo>,
                    origin: SsoEvent.SsoEventOrigin
                ) {
                    this@AuthorBioDialog.onClick(null)
                }

                override fun onError(ssoError: SsoError) {
                    ErrorSnackbar.showError(ssoError, view!!, activity!!)
                }
            })
        }
    }

    /**
     * A null result from the repository is treated like a missing bio. Otherwise the follow state
     * and the button label come from the stored author, not from the argument copy.
     */
    private fun showAuthor(dbAuthor: Author?) {
        if (dbAuthor == null) {
            showEmptyState()
            return
        }
        following = dbAuthor.isFollowed
        hideAuthorHeader()
        showBio(dbAuthor.bio)
        updateFollowButton(dbAuthor.id, following)
    }

    private fun showEmptyState() {
        showDefaultBio()
        hideAuthorHeader()
    }

    private fun onLoadError(throwable: Throwable) {
        Logger.warn(throwable, "Error loading author %s from db", author.id)
    }

    /**
     * A null or empty id leaves the button disabled, and followEnabled=false hides it. The click
     * listener and the label are set in every case, so the label reads "unfollow" whenever
     * following is true.
     */
    private fun updateFollowButton(authorId: String?, following: Boolean) {
        if (!followEnabled) {
            binding.followButton.visibility = View.GONE
        }
        if (TextUtils.isEmpty(authorId)) {
            binding.followButton.isEnabled = false
        }
        binding.followButton.setOnClickListener(this)
        binding.followButton.setText(
            if (following) R.string.unfollow_authors_button_label else R.string.follow_authors_button_label
        )
    }

    private fun updateAnalytics(following: Boolean) {
        AuthorUtils.updateAuthorFollow(analyticsModule, author.id, following)
    }

    private fun addDisposable(disposable: Disposable) {
        disposables.add(disposable)
    }

    /**
     * A null or empty bio falls back to the default bio text.
     */
    private fun showBio(bioText: String?) {
        if (TextUtils.isEmpty(bioText)) {
            showDefaultBio()
            return
        }
        binding.authorBio.text = bioText
        binding.authorBio.visibility = View.VISIBLE
    }

    private fun showDefaultBio() {
        binding.authorBio.setText(R.string.authors_default_bio)
        binding.authorBio.visibility = View.VISIBLE
    }

    private fun showName(authorName: String?) {
        binding.authorName.text = authorName
    }

    /**
     * Only non-empty strings that URLUtil accepts as URLs are loaded, with the placeholder showing
     * while loading. Any other value gets the placeholder directly.
     */
    private fun loadImage(authorImage: String?) {
        if (!TextUtils.isEmpty(authorImage) && URLUtil.isValidUrl(authorImage)) {
            ImageLoader.with(requireContext())
                .load(authorImage)
                .centerCrop()
                .placeholder(R.drawable.placeholder_article_author)
                .into(binding.authorImage)
            return
        }
        binding.authorImage.setImageResource(R.drawable.placeholder_article_author)
    }

    /**
     * A missing author argument fails fast. The !! operators also throw if the parcel or its id is
     * null. followEnabled defaults to true when the flag is absent.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (!requireArguments().containsKey(ARGS_AUTHOR)) {
            throw IllegalStateException("Author can't be null.")
        }
        author = requireArguments().getParcelable<Author>(ARGS_AUTHOR)!!
        followEnabled = requireArguments().getBoolean(ARGS_FOLLOW_ENABLED, true)
        following = false
        authorRepository.deleteAuthor(author.id!!)
    }

    /**
     * requestFeature must be called before the dialog's content is added, which is why the title
     * bar is removed here rather than later.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        val window = dialog.window
        window?.requestFeature(Window.FEATURE_NO_TITLE)
        return dialog
    }

    /**
     * This undoes the bus registration made in onViewCreated and ends the Rx subscriptions, so no
     * callback touches the binding after the view is gone.
     */
    override fun onDestroyView() {
        AppEvents.bus.unregister(this)
        disposables.dispose()
        super.onDestroyView()
    }

    /**
     * The header is filled from the argument copy straight away. loadAuthor then replaces the bio
     * and the follow state with the stored data.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        AppEvents.bus.register(this)
        loadImage(author.imageUrl)
        showName(author.name)
        updateFollowButton(author.id, following)
        loadAuthor(author.id.orEmpty())
    }

    /**
     * Implemented by the context the dialog attaches to, and called with the state reached after a
     * successful toggle.
     */
    interface OnFollowedListener {
        fun onUnfollowed()
        fun onFollowed()
    }

    private fun <T> applySchedulers(): ObservableTransformer<T, T> {
        return schedulerProvider.applySchedulers()
    }

    companion object {
        /**
         * Packs the author and the follow flag into the arguments, so both are restored when the
         * fragment is recreated.
         */
        @JvmStatic
        fun newInstance(
            author: Author,
            followEnabled: Boolean
        ): DialogFragment {
            val dialog = AuthorBioDialog()
            val args = Bundle()
            args.putParcelable(ARGS_AUTHOR, author)
            args.putBoolean(ARGS_FOLLOW_ENABLED, followEnabled)
            dialog.arguments = args
            return dialog
        }
    }
}

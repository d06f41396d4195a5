/*
 * Shows a dialog listing the authors passed in as arguments, one row per author with an avatar, a
 * name and a follow checkbox. Toggling a checkbox goes through updateFollowState: when logged in,
 * it sets the author's follow flag at once, syncs it through createAuthorSync and tells the host
 * and the event bus when the request completes. When logged out, it undoes the toggle, stores the
 * pending row in fields and starts login. It then retries after an SSO success event or after a
 * child LoginDialogFragment reports success. Subscriptions are collected in one
 * CompositeDisposable that is disposed with the view.
 */
package author.bio

import analytics.AnalyticsModule
import android.app.Dialog
import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.Window
import android.webkit.URLUtil
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import app.author.AuthorRepository
import app.data.topics.TopicRepository
import app.sso.SsoResult
import app.sso.login.AuthService
import author.bio.AuthorBioDialog.OnFollowedListener
import com.solrodor.library.event.SelectedTopicsUpdatedEvent
import com.solrodor.news.databinding.DialogAuthorsFollowBinding
import com.solrodor.news.utils.AuthorUtils.createAuthorSync
import com.solrodor.news.utils.AuthorUtils.showAuthorDialog as openAuthor
import com.solrodor.news.utils.AuthorUtils.updateAuthorFollow
import com.jaltevio.model.Author
import com.jaltevio.renfrewshirelive.R
import com.jaltevio.shared.AppEvents
import config.ConfigRepository
import schedulers.SchedulerProvider
import util.ActivityHelper.getActivity as findActivity
import io.reactivex.Completable
import io.reactivex.CompletableTransformer
import io.reactivex.ObservableTransformer
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import java.util.ArrayList
import javax.inject.Inject
import login.LoginDialogFragment
import config.FlavorConfig
import images.ImageLoader
import errors.SsoError
import sso.SsoEvent
import sso.SsoEvent.SsoEventOrigin
import ui.feedback.ErrorSnackbar.showError
import model.UserInfo
import views.inflate
import viewbinding.viewBinding
internal class AuthorsFollowDialog : BaseDialogFragment(R.layout.dialog_authors_follow) {

    companion object {
        /**
         * The list is copied into an ArrayList because Bundle only stores parcelable array lists;
         * the "args_authors" key must match the one read in onCreate.
         */
        @JvmStatic
        fun newInstance(authors: List<Author>): DialogFragment =
            AuthorsFollowDialog().apply {
                arguments = Bundle().apply {
                    putParcelableArrayList("args_authors", ArrayList(authors))
                }
            }
    }

    /**
     * Only usable between onViewCreated and onDestroyView.
     */
    private val binding by viewBinding(DialogAuthorsFollowBinding::bind)
    @Inject
    lateinit var flavorConfig: FlavorConfig
    @Inject
    lateinit var configRepository: ConfigRepository
    @Inject
    lateinit var topicRepository: TopicRepository
    @Inject
    lateinit var authorRepository: AuthorRepository
    @Inject
    lateinit var schedulerProvider: SchedulerProvider
    @Inject
    lateinit var analyticsModule: AnalyticsModule
    @Inject
    lateinit var ssoRepository: AuthService

    /**
     * Filled in onCreate from the arguments and never empty afterwards, because an empty list
     * throws there.
     */
    private lateinit var authors: MutableList<Author>

    private lateinit var followedListener: OnFollowedListener

    /**
     * These four fields hold the row a logged-out user tried to toggle; they are lateinit, so the
     * login dialog callback throws if it fires before any such toggle.
     */
    private lateinit var loginDialogSuccessAuthor: Author
    private lateinit var loginDialogCheckedAuthor: Author
    private var loginDialogFollowChecked = false
    private lateinit var loginDialogSuccessFollowCheckBox: CheckBox

    private val disposables by lazy { CompositeDisposable() }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host Context must implement OnFollowedListener, otherwise the dialog fails as soon
        // as it attaches.
        followedListener = context as? OnFollowedListener ?: throw ClassCastException("$context must implement OnFollowedListener")

        // Registered in onAttach, before any child can attach, so a LoginDialogFragment shown as a
        // child always gets the retry listener.
        childFragmentManager.addFragmentOnAttachListener { _, fragment ->
            observeLoginDialog(fragment)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val receivedAuthors = requireArguments().getParcelableArrayList<Author>("args_authors")
        // A missing or empty list is rejected, so later code can iterate authors without checks.
        if (receivedAuthors.isNullOrEmpty()) {
            throw IllegalStateException("Author can't be null.")
        }
        authors = receivedAuthors.toMutableList()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.window?.requestFeature(Window.FEATURE_NO_TITLE)
        return dialog
    }

    override fun onDestroyView() {
        // Disposed before super so pending follow syncs and SSO subscriptions do not outlive the
        // view they touch.
        disposables.dispose()
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        addAuthorViews(binding.authorsListContainer)
    }

    private fun addAuthorViews(authorsContainer: LinearLayout) {
        // Rows are added in list order, one inflated item per author.
        authors.forEach { author ->
            val itemView = binding.authorsListContainer.inflate(R.layout.author_follow_item)
            bindAuthorItem(itemView, author)
            authorsContainer.addView(itemView)
        }

        binding.closeButton.setOnClickListener { dialog?.dismiss() }
    }

    /**
     * True only for a non-null, non-empty id; authors failing this get a disabled checkbox.
     */
    private fun hasId(author: Author) = !TextUtils.isEmpty(author.id)

    private fun notifyListener(following: Boolean) {
        // The topics event is posted before the host listener runs, on success only.
        postTopicsUpdatedEvent()

        if (following) {
            followedListener.onFollowed()
        } else {
            followedListener.onUnfollowed()
        }
    }

    private fun postTopicsUpdatedEvent() {
        AppEvents.eventBus().post(SelectedTopicsUpdatedEvent.createFromAuthorDialog())
    }

    private fun updateFollowState(
        author: Author,
        checkedAuthor: Author,
        isChecked: Boolean,
        followCheckBox: CheckBox
    ) {
        // Checked on every toggle, so a retry after login takes the first branch.
        if (ssoRepository.isLoggedIn()) {
            // The local model is updated before the request finishes, and set back if it fails.
            // The listener is notified only when the request completes.
            checkedAuthor.isFollowed = isChecked
            addDisposable(
                getUpdateFollowingObservable(checkedAuthor, isChecked)
                    .subscribe({ notifyListener(isChecked) }) { checkedAuthor.isFollowed = !isChecked; logging.Logger.error(it) }
            )

            // The id is non-null here because follow listeners are only attached to checkboxes
            // whose author passed hasId.
            trackFollow(checkedAuthor.id!!, isChecked)
        } else {
            // Undo the check until the user has logged in, then retry the follow.
            followCheckBox.isChecked = !isChecked
            // Saved so the LoginDialogFragment success callback in observeLoginDialog can replay
            // this exact toggle.
            loginDialogSuccessAuthor = author
            loginDialogCheckedAuthor = checkedAuthor
            loginDialogFollowChecked = isChecked
            loginDialogSuccessFollowCheckBox = followCheckBox
            ssoRepository.showSsoEvent(SsoEventOrigin.Follow, requireActivity().supportFragmentManager)
            // Waits for a login or registration success that came from the Follow origin, then
            // sets the checkbox again and reruns this method, which now takes the logged-in
            // branch.
            addDisposable(
                ssoRepository.getUserInfoEvents()
                    .compose(getSchedulerTransformer())
                    .filter { it is SsoEvent.LoginSuccess || it is SsoEvent.RegistrationSuccess }
                    .filter { it.origin == SsoEventOrigin.Follow }
                    .subscribe {
                        setFollowChecked(followCheckBox, isChecked)
                        updateFollowState(author, checkedAuthor, isChecked, followCheckBox)
                    }
            )
        }
    }

    private fun getUpdateFollowingObservable(author: Author, isChecked: Boolean): Completable {
        // Returns a Completable that follows when isChecked is true and unfollows otherwise, with
        // the provider's schedulers applied.
        return createAuthorSync(authorRepository, flavorConfig, configRepository, topicRepository, author, isChecked)
            .compose(applyCompletableSchedulers())
    }

    private fun observeLoginDialog(fragment: Fragment) {
        // Other child fragments are ignored.
        if (fragment !is LoginDialogFragment) return

        fragment.setListener(object : LoginDialogFragment.LoginDialogListener {
            override fun onSuccess(userInfo: SsoResult<UserInfo>, ssoEventOrigin: SsoEventOrigin) {
                updateFollowState(
                    loginDialogSuccessAuthor,
                    loginDialogCheckedAuthor,
                    loginDialogFollowChecked,
                    loginDialogSuccessFollowCheckBox
                )
            }

            override fun onError(ssoError: SsoError) {
                // Requires the dialog to still be attached and to have a view, or the non-null
                // assertions throw.
                showError(ssoError, view!!, activity!!)
            }
        })
    }

    private fun setAuthorClickListener(view: View, author: Author) {
        view.setOnClickListener {
            // The author is read back from the view's tag when clicked, and the lambda's author
            // shadows the parameter.
            val activity = findActivity(it)
            val author = it.tag as Author
            openAuthor(activity, author, false)
        }
        view.tag = author
    }

    private fun setFollowCheckListener(checkBox: CheckBox, newAuthor: Author) {
        // newAuthor and the tag are the same object, because bindFollowCheckBox sets the tag to
        // that author before it attaches this listener.
        checkBox.setOnCheckedChangeListener { buttonView, isChecked ->
            updateFollowState(newAuthor, buttonView.tag as Author, isChecked, checkBox)
        }
    }

    private fun setFollowChecked(checkBox: CheckBox, isChecked: Boolean) {
        // When logged out, the checkbox keeps its current state.
        if (ssoRepository.isLoggedIn()) {
            checkBox.isChecked = isChecked
        }
    }

    private fun trackFollow(authorId: String, followed: Boolean) {
        updateAuthorFollow(analyticsModule, authorId, followed)
    }

    private fun addDisposable(disposable: Disposable) {
        disposables.add(disposable)
    }

    private fun applyCompletableSchedulers(): CompletableTransformer = schedulerProvider.completableSchedulers()

    private fun <T> getSchedulerTransformer(): ObservableTransformer<T, T> {
        return schedulerProvider.applySchedulers()
    }

    private fun bindFollowCheckBox(followCheckBox: CheckBox, author: Author) {
        // The tag is set before the early return, so every checkbox carries its author, including
        // disabled ones.
        followCheckBox.tag = author

        if (!hasId(author)) {
            disableCheckBox(followCheckBox)
            return
        }

        // The initial state is set before the listener is attached, so binding a followed author
        // does not send a follow request.
        setFollowChecked(followCheckBox, author.isFollowed)
        setFollowCheckListener(followCheckBox, author)
    }

    private fun bindAuthorItem(itemView: View, author: Author) {
        val authorImageView = itemView.findViewById<ImageView>(R.id.author_imageView)
        // A null image URL becomes an empty string and falls through to the placeholder.
        loadAuthorImage(authorImageView, author.imageUrl ?: "")

        val authorNameTextView = itemView.findViewById<TextView>(R.id.author_name_textView)
        authorNameTextView.text = author.name

        val followCheckBox = itemView.findViewById<CheckBox>(R.id.author_follow_checkbox)
        bindFollowCheckBox(followCheckBox, author)

        // Both the avatar and the name open the same author dialog.
        setAuthorClickListener(authorImageView, author)
        setAuthorClickListener(authorNameTextView, author)
    }

    private fun loadAuthorImage(authorImageView: ImageView, avatarUrl: String) {
        // The URL is loaded only if it is non-empty and URLUtil accepts it; for example
        // "avatar.png" has no scheme and gets the static placeholder instead.
        if (!TextUtils.isEmpty(avatarUrl) && URLUtil.isValidUrl(avatarUrl)) {
            val fragmentActivity = requireActivity()
            val placeholder: Drawable? = AppCompatResources.getDrawable(fragmentActivity, R.drawable.placeholder_article_author)
            ImageLoader.with(fragmentActivity)
                .load(avatarUrl)
                .circleCrop()
                .placeholder(placeholder)
                .into(authorImageView)
        } else {
            authorImageView.setImageResource(R.drawable.placeholder_article_author)
        }
    }

    private fun disableCheckBox(checkBox: CheckBox) {
        // Disabled checkboxes never get a change listener, so they cannot start a follow request.
        checkBox.isEnabled = false
    }
}

/*
 * Shows a bottom-anchored login dialog and passes the outcome of a sign-in to a
 * LoginDialogListener. The dialog's title and sign-in origin come from the arguments that
 * showLogin packs. Button taps go to LoginDialogViewModel, which reports back through a state
 * stream that the fragment subscribes to in onActivityCreated. handleState turns each Error into a
 * snackbar, and each Success into a listener call followed by dismissal. A social login result
 * arrives from the host activity through forwardActivityResult, which finds the dialog by its tag
 * and passes the intent on to the view model.
 */
package login

import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProvider
import account.Providers
import errors.SsoError
import sso.SsoEvent.SsoEventOrigin
import io.reactivex.disposables.CompositeDisposable
import com.google.android.material.button.MaterialButton
import ui.feedback.ErrorSnackbar
import ui.feedback.ProgressDialogManager
import logging.Logger
import login.LoginDialogViewModel.LoginState
import app.sso.SsoResult
import social.LoginCredentialsProvider
import model.UserInfo
import com.jaltevio.renfrewshirelive.R
import utils.ActivityUtils
import utils.TextLinks

class LoginDialogFragment : DialogFragment() {

    /**
     * Assigned in onActivityCreated. The click lambdas and onSsoResult read it when they run, so
     * reading it before that assignment throws UninitializedPropertyAccessException.
     */
    private lateinit var loginDialogViewModel: LoginDialogViewModel
    /**
     * Optional. With no listener set, dispatchResult drops the outcome, but a Success still
     * dismisses the dialog.
     */
    private var listener: LoginDialogListener? = null
    /**
     * Holds the state subscription and is cleared in onDestroy, so handleState stops being called
     * once the fragment is destroyed.
     */
    private val disposables =
        CompositeDisposable()
    /**
     * Replaced in buildView from the arguments. It goes with each success to the listener and with
     * each social result to the view model.
     */
    private var ssoEventOrigin: SsoEventOrigin = SsoEventOrigin.Unknown

    /**
     * TITLE_MY_ACCOUNT and -1 share one title. codeOf maps Unknown and Default to -1, so a dialog
     * opened for either of those origins shows the account title.
     */
    private fun getTitle(titleType: Int): String =
        when (titleType) {
            LoginDialogFactory.TITLE_BOOKMARK -> {
                getString(R.string.login_dialog_title_bookmarks)
            }
            LoginDialogFactory.TITLE_NOTIFICATION -> {
                getString(R.string.login_dialog_title_notifications)
            }
            LoginDialogFactory.TITLE_COMMENT -> {
                getString(R.string.login_dialog_title_comments)
            }
            LoginDialogFactory.TITLE_TOPICS -> {
                getString(R.string.login_dialog_title_topics)
            }
            LoginDialogFactory.TITLE_AUTHORS -> {
                getString(R.string.login_dialog_title_authors)
            }
            LoginDialogFactory.TITLE_MY_ACCOUNT, -1 -> {
                getString(R.string.login_dialog_title_my_account)
            }
            else -> {
                throw IllegalArgumentException("unknown title type $titleType")
            }
        }

    /**
     * Called at the start of both state branches, so a progress dialog shown elsewhere is hidden
     * before the error or the result is handled.
     */
    private fun resetSsoSession() {
        ProgressDialogManager.dismiss()
    }

    /**
     * A successful result goes to onSuccess with the dialog's origin. Any other result must carry
     * a non-null error, because the error is force-unwrapped.
     */
    private fun dispatchResult(result: SsoResult<UserInfo>) {
        listener?.let {
            if (result.isSuccess) {
                it.onSuccess(result, ssoEventOrigin)
            } else {
                it.onError(result.error!!)
            }
        }
    }

    /**
     * The view model calls this lambda only after the default account's social provider has
     * loaded. Because it uses requireActivity, the fragment must still be attached when that
     * happens.
     */
    private fun startGoogleLogin() {
        loginDialogViewModel.startSocialLogin {
            LoginCredentialsProvider.create(requireActivity())
        }
    }

    private fun startSignIn() {
        // fetchUserInfo opens the login screen; the dialog stays behind it until the result arrives
        // through the view model's state, which only the dialog passes to the listener.
        loginDialogViewModel.fetchUserInfo()
    }

    /**
     * Returns early once the host activity is unavailable, so no view or listener is touched. An
     * Error leaves the dialog open with a snackbar over it. A Success calls the listener and then
     * dismisses, allowing state loss in case the state arrives after the activity has saved its
     * state.
     */
    private fun handleState(state: LoginState) {
        if (ActivityUtils.isUnavailable(activity)) {
            return
        }
        when (state) {
            is LoginState.Error -> {
                resetSsoSession()
                showError(state.error)
            }
            is LoginState.Success -> {
                resetSsoSession()
                dispatchResult(state.userInfo)
                dismissAllowingStateLoss()
            }
        }
    }

    private fun setTitle(
        view: View,
        title: String
    ) {
        view.findViewById<AppCompatTextView>(R.id.login_dialog_title).text = title
    }

    private fun bindButtons(view: View) {
        view.findViewById<MaterialButton>(R.id.login_dialog_signin_button)
            .setOnClickListener { onSignInClick(it) }
        view.findViewById<MaterialButton>(R.id.login_dialog_google_button)
            .setOnClickListener { onGoogleClick(it) }
    }

    private fun onSignInClick(v: View) {
        startSignIn()
    }

    private fun onGoogleClick(v: View) {
        startGoogleLogin()
    }

    private fun bindCancelButton(view: View) {
        view.findViewById<AppCompatImageView>(R.id.login_dialog_cancel_button)
            .setOnClickListener { onCancelClick(it) }
    }

    private fun onCancelClick(v: View) {
        dismiss()
    }

    /**
     * The dimension 0 means full width; any other value is used as a pixel width, so 400 stays
     * 400. The height always wraps the content.
     */
    private fun applyWindowLayout() {
        dialog?.window?.run {
            setGravity(Gravity.BOTTOM)
            val dialogWidth = resources.getDimensionPixelSize(R.dimen.login_dialog_min_width)
            val width = if (dialogWidth == 0) ViewGroup.LayoutParams.MATCH_PARENT else dialogWidth
            setLayout(
                width,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        }
    }

    private fun buildView(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): View {
        // Not attached to the container, because the dialog places the returned view in its own
        // window.
        val view = inflater.inflate(R.layout.login_dialog, container, false)
        // A missing key reads as 0, which selects the bookmarks title.
        val titleType = requireArguments().getInt(LoginDialogFactory.EXTRA_LOGIN_DIALOG_TITLE)
        // A stored origin name takes priority over the one derived from the title code. For
        // example, showLogin(Settings) stores code 5 and the name Settings, so the title is the
        // account one while the origin stays Settings. valueOf throws if the name matches no
        // constant.
        ssoEventOrigin = requireArguments().getString(LoginDialogFactory.EXTRA_LOGIN_DIALOG_ORIGIN)
            ?.let { SsoEventOrigin.valueOf(it) } ?: LoginDialogFactory.originFromCode(titleType)
        // Codes 0 to 5 have their own title, and -1 for Unknown gets the account title; any other
        // code throws here during view creation.
        setTitle(view, getTitle(titleType))
        val text = view.findViewById<TextView>(R.id.tvRegisterTerms)
        val termRaw = view.resources.getString(R.string.legal_highlight_terms)
        val privacyRaw = view.resources.getString(R.string.legal_highlight_privacy)
        // Both lambdas read the view model and context only when tapped, so they work even though
        // the view model is assigned later, in onActivityCreated.
        val onPrivacyClick: () -> Unit = { loginDialogViewModel.openPrivacy(requireContext()) }
        val onTermsClick: () -> Unit = { loginDialogViewModel.openTerms(requireContext()) }
        text.setLinkTextColor(
            ContextCompat.getColor(
                requireContext(),
                R.color.colorPrimary
            )
        )
        // Each highlighted phrase from the resources is paired with the action it opens.
        TextLinks.setLinks(
            text,
            termRaw to onTermsClick,
            privacyRaw to onPrivacyClick
        )
        bindCancelButton(view)
        bindButtons(view)
        return view
    }

    /**
     * Uses requireView, so this runs only while the dialog's view exists. The snackbar is anchored
     * to that view and not to the activity's layout.
     */
    private fun showError(ssoError: SsoError) {
        val containerView = requireView()
        ErrorSnackbar.showError(
            error = ssoError,
            view = containerView,
            activity = requireActivity()
        )
    }

    fun onSsoResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        // A result with other codes closes the dialog without logging in; a login result keeps it
        // until handleState passes the outcome to the listener.
        if (requestCode != LoginCredentialsProvider.REQUEST_SOCIAL_LOGIN || resultCode != 2) dismissAllowingStateLoss()
        else {
            // handleSsoResult invokes this lambda and casts the result to
            // LoginCredentialsProvider, so it must keep returning that type.
            loginDialogViewModel.handleSsoResult(data, ssoEventOrigin) {
                LoginCredentialsProvider.create(requireActivity())
            }
        }
    }

    /**
     * The listener is not stored in the arguments. A dialog recreated by the system therefore has
     * none until the caller sets it again.
     */
    fun setListener(listener: LoginDialogListener) {
        this.listener = listener
    }

    /**
     * The view model is scoped to this fragment. The stream behind observeState replays its latest
     * state, so every new subscription starts by handling the last Error or Success.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        loginDialogViewModel = ViewModelProvider(
            this,
            Providers.loginViewModelFactory.getInstance(requireContext())
        )
            .get(LoginDialogViewModel::class.java)
        disposables.add(loginDialogViewModel.observeState().subscribe { handleState(it) })
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Must run before the content view is returned, because a window feature can only be
        // requested before content is set.
        dialog?.window?.requestFeature(Window.FEATURE_NO_TITLE)
        return buildView(inflater, container)
    }

    override fun onDestroy() {
        super.onDestroy()
        disposables.clear()
    }

    override fun onStart() {
        super.onStart()
        applyWindowLayout()
        dialog?.window?.setWindowAnimations(R.style.LoginDialogWindowAnimations)
    }

    /**
     * Creates the dialog and finds it again under one fixed tag, and converts between origins and
     * title codes.
     */
    companion object LoginDialogFactory {

        const val TITLE_BOOKMARK = 0
        const val TITLE_NOTIFICATION = 1
        const val TITLE_COMMENT = 2
        const val TITLE_TOPICS = 3
        const val TITLE_AUTHORS = 4
        const val TITLE_MY_ACCOUNT = 5

        private const val TAG = "LoginDialogFragment"
        private const val EXTRA_LOGIN_DIALOG_TITLE = "LoginDialogTitle"
        private const val EXTRA_LOGIN_DIALOG_ORIGIN = "LoginDialogOrigin"

        /**
         * The dialog's own origin for a title code, with -1 standing for Unknown; used when the
         * arguments carry no origin. A new title needs a case here, in codeOf and in getTitle.
         */
        private fun originFromCode(code: Int): SsoEventOrigin =
            when (code) {
                TITLE_BOOKMARK -> SsoEventOrigin.Bookmarks
                TITLE_NOTIFICATION -> SsoEventOrigin.Notifications
                TITLE_COMMENT -> SsoEventOrigin.Comments
                TITLE_TOPICS -> SsoEventOrigin.Topics
                TITLE_AUTHORS -> SsoEventOrigin.Authors
                TITLE_MY_ACCOUNT -> SsoEventOrigin.MyAccount
                -1 -> SsoEventOrigin.Unknown
                else -> {
                    throw IllegalArgumentException("unknown origin: $code")
                }
            }

        /**
         * The when has no else, so a new SsoEventOrigin constant will not compile until it is
         * mapped here. Several origins share a code: Toolbar and LoginDialog give 3 (topics),
         * Settings and Profile give 5, and Default gives -1.
         */
        private fun codeOf(origin: SsoEventOrigin): Int =
            when (origin) {
                SsoEventOrigin.Unknown, SsoEventOrigin.Default -> -1
                SsoEventOrigin.Bookmarks, SsoEventOrigin.Bookmark, SsoEventOrigin.TeaserList -> TITLE_BOOKMARK
                SsoEventOrigin.Notifications -> TITLE_NOTIFICATION
                SsoEventOrigin.Comments -> TITLE_COMMENT
                SsoEventOrigin.Topics, SsoEventOrigin.Toolbar, SsoEventOrigin.LoginDialog -> TITLE_TOPICS
                SsoEventOrigin.Authors, SsoEventOrigin.AuthorBio, SsoEventOrigin.Follow -> TITLE_AUTHORS
                SsoEventOrigin.MyAccount, SsoEventOrigin.Settings, SsoEventOrigin.Profile -> TITLE_MY_ACCOUNT
            }

        /**
         * Does nothing unless a LoginDialogFragment is registered under TAG, so a host can forward
         * every activity result here without checking first.
         */
        fun forwardActivityResult(
            fragmentManager: FragmentManager,
            requestCode: Int,
            resultCode: Int,
            data: Intent?
        ) {
            val instance = fragmentManager.findFragmentByTag(TAG)
            if (instance != null && instance is LoginDialogFragment) {
                instance.onSsoResult(requestCode, resultCode, data)
            }
        }

        /**
         * The title code and the origin name are stored in the arguments, so both survive
         * recreation. The same instance is returned whether or not the commit in show succeeded.
         */
        fun showLogin(
            origin: SsoEventOrigin,
            fragmentManager: FragmentManager
        ): LoginDialogFragment {
            val loginFragment =
                LoginDialogFragment()
            loginFragment.arguments = Bundle().apply {
                putInt(EXTRA_LOGIN_DIALOG_TITLE, codeOf(origin))
                // Kept so the sign-in result and its events carry where the sign-in was asked for.
                putString(EXTRA_LOGIN_DIALOG_ORIGIN, origin.name)
            }
            loginFragment.show(fragmentManager, TAG)
            return loginFragment
        }
    }

    /**
     * onError only receives failed results that reach dispatchResult. View-model errors are shown
     * as a snackbar instead and never reach the listener.
     */
    interface LoginDialogListener {
        fun onSuccess(
            result: SsoResult<UserInfo>,
            origin: SsoEventOrigin
        )

        fun onError(error: SsoError)
    }

    /**
     * commit throws IllegalStateException after the activity has saved its state. In that case the
     * exception is logged and the dialog is not added.
     */
    override fun show(manager: FragmentManager, tag: String?) {
        try {
            manager.beginTransaction().add(this, tag).commit()
        } catch (e: IllegalStateException) {
            Logger.debug("Ignore... better loose the dialog then crash the app")
        }
    }
}

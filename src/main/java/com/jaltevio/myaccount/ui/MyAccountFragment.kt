/*
 * Shows the account screen and switches one container among three state views: logged out, signed
 * in but unverified, and verified. The state comes from the view model's user-info stream.
 * onViewCreated first fills the static rows, then binds the row listeners, then subscribes to the
 * user-info and dev-mode streams. Each click calls navigation first and then reports to the view
 * model. The state views are inflated lazily and cached for one view lifetime, then dropped in
 * onDestroyView together with the subscriptions.
 */
package com.jaltevio.myaccount.ui

import android.os.Bundle
import android.view.View
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels

import io.reactivex.disposables.CompositeDisposable
import com.google.android.material.button.MaterialButton
import myaccount.MyAccountNavigation
import com.jaltevio.renfrewshirelive.R
import binding.MyAccountBinding
import com.jaltevio.sso.profile.MyProfileAccountsView

import result.ResultOptional
import schedulers.SchedulerProvider
import images.ImageLoader
import javax.inject.Inject

import model.UserInfo
import viewbinding.viewBinding

class MyAccountFragment : BaseFragment(R.layout.fragment_my_account) {

    private val binding by viewBinding(MyAccountBinding::bind)

    private val viewModel: MyAccountViewModel by viewModels()

    /**
     * Cleared rather than disposed in onDestroyView, so the same container still accepts
     * subscriptions when the view is created again.
     */
    private val disposables = CompositeDisposable()

    @Inject
    lateinit var schedulerProvider: SchedulerProvider

    @Inject
    lateinit var navigation: MyAccountNavigation

    /**
     * The cached state views stay null until their state first appears, and each is inflated at
     * most once per view lifetime.
     */
    private var notLoggedView: View? = null

    private var notVerifiedView: View? = null

    private var loggedView: View? = null

    // No user info means logged out; unverified users get the verification prompt.
    private fun onAccountStateChanged(resource: ResultOptional<UserInfo>) {
        if (!resource.isPresent()) {
            showLoggedOut()
        } else {
            if (resource.get().isVerified) {
                showLoggedIn(resource.get())
            } else {
                showNotVerified(resource.get())
            }
        }
    }

    private fun onDevModeChanged(devModeEnabled: Boolean) {
        // GONE, unlike INVISIBLE, also releases the layout space of the extras section.
        binding.extrasLayout.setVisibility(if (devModeEnabled) View.VISIBLE else View.GONE)
    }

    private fun bindClickListeners() {
        binding.myAccountUserOptions.apply {
            myDetailsButton.setOnClickListener(::onMyDetailsClicked)
            myPrivacyButton.setOnClickListener(::onMyPrivacyClicked)
            // A tap on the row only flips the switch, so row taps and direct switch taps both
            // reach onToggleChanged through the single switch listener.
            notificationsButton.setOnClickListener(::onToggleRowClicked)
            notificationsSwitch.setOnCheckedChangeListener(::onSwitchChanged)

            darkModeButton.setOnClickListener(::onDarkModeClicked)
        }

        binding.myAccountPreferences.apply {
            contactUsButton.setOnClickListener(::onContactUsClicked)
            privacyPolicyButton.setOnClickListener(::onPrivacyPolicyClicked)
            shareButton.setOnClickListener(::onShareClicked)
            termsButton.setOnClickListener(::onTermsClicked)
            versionButton.setOnClickListener(::onVersionClicked)
        }

        binding.myAccountExtras.apply {
            devOptionsButton.setOnClickListener(::onDevOptionsClicked)
        }
    }

    /**
     * Fires on any change to the checked state, including the one made by onToggleRowClicked.
     */
    private fun onSwitchChanged(button: CompoundButton, isChecked: Boolean) {
        viewModel.onToggleChanged(isChecked)
    }

    private fun onDarkModeClicked(view: View) {
        navigation.openThemePicker()
        viewModel.darkModeClicked()
    }

    private fun onContactUsClicked(view: View) {
        navigation.openFeedback()
        viewModel.contactUsClicked()
    }

    private fun onPrivacyPolicyClicked(view: View) {
        navigation.openPrivacyPolicy()
        viewModel.privacyPolicyClicked()
    }

    private fun onShareClicked(view: View) {
        navigation.shareApp()
        viewModel.shareClicked()
    }

    private fun onTermsClicked(view: View) {
        navigation.openTermsAndConditions()
        viewModel.termsClicked()
    }

    /**
     * A version tap only reports to the view model and opens nothing.
     */
    private fun onVersionClicked(view: View) {
        viewModel.versionClicked()
    }

    private fun onDevOptionsClicked(view: View) {
        navigation.openDeveloperOptions()
        viewModel.devOptionsClicked()
    }

    private fun onMyDetailsClicked(view: View) {
        navigation.openProfile()
        viewModel.myDetailsClicked()
    }

    private fun onMyPrivacyClicked(view: View) {
        navigation.enableCmp()
        viewModel.myPrivacyClicked()
    }

    private fun onToggleRowClicked(view: View) = binding.myAccountUserOptions.notificationsSwitch.toggle()

    private fun bindStaticData() {
        binding.myAccountUserOptions.apply {
            // Runs before bindClickListeners, so restoring the saved toggle value does not fire
            // onSwitchChanged.
            notificationsSwitch.isChecked = viewModel.isToggleChecked()
        }

        binding.myAccountPreferences.apply {
            versionText.setText(viewModel.versionText())
        }

        binding.myAccountExtras.apply {
            apiEndpointText.setText(viewModel.apiEndpointText())
        }
    }

    private fun showLoggedIn(userInfo: UserInfo) {
        // The my-details row is visible only for verified, logged-in users; both other states hide it.
        binding.myAccountUserOptions.myDetailsButton.setVisibility(View.VISIBLE)

        if (loggedView == null) {
            // Passing the container with attachToRoot false gives the view its layout params
            // without adding it, so addView below attaches it.
            loggedView = layoutInflater.inflate(R.layout.myaccount_sso_logged, binding.accountContainer, false)
        }

        // Listeners and text are set again on every emission, so the cached view always shows the
        // latest user info.
        loggedView!!.let {
            // The safe call skips the listener if the layout has no logout button.
            it.findViewById<MaterialButton>(R.id.btnLogout)?.setOnClickListener(::onLogoutClicked)

            it.findViewById<TextView>(R.id.tvSsoUser).setText(userInfo.name)
            it.findViewById<TextView>(R.id.tvSsoEmail).setText(userInfo.email)
            it.findViewById<MyProfileAccountsView>(R.id.llAccountsView).setAccounts(userInfo.accounts)

            val ivSsoAvatar = it.findViewById<ImageView>(R.id.ivSsoAvatar)
            // An empty URL such as "" shows the default avatar directly; any other URL shows it
            // only as a placeholder until the image loads, cropped to a circle.
            if (userInfo.avatarUrl.length > 0) {
                ImageLoader.with(it.context)
                    .load(userInfo.avatarUrl)
                    .placeholder(R.drawable.ic_myaccount_default_avatar)
                    .circleCrop()
                    .into(ivSsoAvatar)
            } else {
                ivSsoAvatar.setImageResource(R.drawable.ic_myaccount_default_avatar)
            }
        }

        // Removing every child first detaches a cached view that is already in the container,
        // since adding a view that has a parent throws an IllegalStateException.
        binding.accountContainer.removeAllViews()
        binding.accountContainer.addView(loggedView)
    }

    private fun onLogoutClicked(view: View) {
        viewModel.logout(requireContext())
    }

    private fun showLoggedOut() {
        binding.myAccountUserOptions.myDetailsButton.setVisibility(View.GONE)

        if (notLoggedView == null) {
            notLoggedView = layoutInflater.inflate(R.layout.myaccount_sso_not_logged, binding.accountContainer, false)
        }

        notLoggedView!!.let {
            it.findViewById<View>(R.id.btnLoginOrRegister).setOnClickListener(::onLoginClicked)
        }

        binding.accountContainer.removeAllViews()
        binding.accountContainer.addView(notLoggedView)
    }

    private fun onLoginClicked(view: View) {
        navigation.openAccount()
        viewModel.loginClicked()
    }

    private fun showNotVerified(userInfo: UserInfo) {
        binding.myAccountUserOptions.myDetailsButton.setVisibility(View.GONE)

        if (notVerifiedView == null) {
            notVerifiedView = layoutInflater.inflate(R.layout.myaccount_sso_not_verified, binding.accountContainer, false)
        }

        notVerifiedView!!.let {
            // The lambda captures this call's userInfo, and its inner it is the clicked view;
            // rebinding on each emission keeps the email current.
            it.findViewById<View>(R.id.btnSsoMoreInfo).setOnClickListener { onMoreInfoClicked(userInfo, it) }
            it.findViewById<View>(R.id.btnAlreadyVerified).setOnClickListener(::onAlreadyVerifiedClicked)
        }

        binding.accountContainer.removeAllViews()
        binding.accountContainer.addView(notVerifiedView)
    }

    private fun onMoreInfoClicked(userInfo: UserInfo, view: View) {
        // Starts the change-email flow with the email the account currently has.
        navigation.changeEmail(userInfo.email)
        viewModel.moreInfoClicked()
    }

    private fun onAlreadyVerifiedClicked(view: View) {
        // Asks navigation to refresh the user; any new verified state arrives through the
        // user-info stream.
        navigation.refreshUser()
        viewModel.alreadyVerifiedClicked()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // clear() disposes both subscriptions but keeps the container usable for the next
        // onViewCreated.
        disposables.clear()
        // The state views belong to the container that is gone; a view created again inflates its own.
        notLoggedView = null
        notVerifiedView = null
        loggedView = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        bindStaticData()
        bindClickListeners()

        // User info is fetched on the io scheduler and delivered on the main thread, because
        // onAccountStateChanged inflates and edits views.
        disposables.add(viewModel.observeUserInfo()
            .subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.mainThread())
            .subscribe(::onAccountStateChanged))

        // No scheduler is set here, so dev-mode values arrive on whatever thread the stream emits
        // on.
        disposables.add(viewModel.observeDevMode().subscribe(::onDevModeChanged))
    }

    companion object {
        /**
         * Takes no arguments, so the new fragment gets no arguments bundle.
         */
        fun newInstance(): Fragment = MyAccountFragment()
    }
}

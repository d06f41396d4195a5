/*
 * Runs the two-step register form. RegisterEmailPresenter holds the current step and the entered
 * values, and every step puts a new RegisterEmailFragment into R.id.register_email_container. On
 * first creation the presenter starts sign-in setup and the first fragment is added. After
 * recreation, the step and values come back from the saved bundle, and the fragment the system
 * restored is bound to this activity again. The presenter answers through the RegisterEmailView
 * methods, which pass the work to the current fragment or to the progress dialog. A successful
 * user-info result finishes the activity with RESULT_OK.
 */
package com.jaltevio.sso.data.email

import analytics.Analytics
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import app.sso.SsoResult
import app.sso.login.AuthService
import com.jaltevio.renfrewshirelive.R
import errors.SsoError
import form.FormActionListener
import model.FieldValue
import model.UserInfo
import ui.feedback.ErrorSnackbar
import ui.feedback.ProgressDialogManager

/**
 * The register form in two steps, one RegisterEmailFragment per step, run by RegisterEmailPresenter.
 * On success it finishes with RESULT_OK and the address in "registered_email_address".
 */
class RegisterEmailActivity : HiltRegisterEmailActivity(), RegisterEmailPresenter.RegisterEmailView, FormActionListener {

    /**
     * Filled by injectRegisterEmailActivity in the activity component. onCreate reads all four
     * fields to build the presenter, so they must be set before it runs, or the lateinit reads
     * throw.
     */
    lateinit var registerAdapter: RegisterAdapter
    lateinit var registerFieldFactory: RegisterFieldFactory
    lateinit var analytics: Analytics
    lateinit var authService: AuthService

    private lateinit var presenter: RegisterEmailPresenter

    /**
     * Looked up again on every use, because showStep replaces the fragment and recreation brings a
     * new instance. The non-null cast throws if the container holds no RegisterEmailFragment.
     */
    private val form: RegisterEmailFragment
        get() = supportFragmentManager.findFragmentById(R.id.register_email_container) as RegisterEmailFragment

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_register_email)
        presenter = RegisterEmailPresenter(this, authService, analytics, registerFieldFactory, registerAdapter)
        if (savedInstanceState == null) {
            presenter.initSso(this)
            showStep()
        } else {
            // On recreation the fragment manager re-adds the fragment by itself, so no new one is
            // committed. Instead, the saved step and values go back into the presenter, and the
            // restored fragment gets this activity as its listener again.
            presenter.step = savedInstanceState.getInt(KEY_STEP)
            presenter.restoreValues(savedInstanceState.getBundle(KEY_VALUES))
            form.setFormActionListener(this)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The visible field values go into the presenter first, so that toBundle below also holds
        // what was typed in the current step.
        presenter.storeValues(form.collectFieldValues())
        outState.putInt(KEY_STEP, presenter.step)
        outState.putBundle(KEY_VALUES, presenter.toBundle())
    }

    @Suppress("OVERRIDE_DEPRECATION")
    override fun onBackPressed() {
        // Back goes to the presenter's onContinue together with the visible values. super is not
        // called, so whether the screen is left depends on the presenter.
        presenter.onContinue(this, form.collectFieldValues())
    }

    override fun onDestroy() {
        // Dismisses any progress dialog that showLoading put up for this activity before the
        // activity goes away.
        ProgressDialogManager.dismiss()
        super.onDestroy()
    }

    /**
     * navigateNext and navigateBack both come here. Each one commits a new fragment in place of
     * the old one, and the presenter's step decides what that fragment shows once it reports
     * onViewReady.
     */
    private fun showStep() {
        supportFragmentManager.beginTransaction()
            .replace(R.id.register_email_container, RegisterEmailFragment.newInstance(this))
            .commit()
    }

    /**
     * The fragment calls this once its view exists. The presenter then fills the new fragment, and
     * the consent text is set up after that.
     */
    override fun onViewReady() {
        presenter.showForm()
        form.setupConsentText()
    }

    override fun onSubmit(values: List<FieldValue>) = presenter.onSubmit(values)

    /**
     * The result object is not read. Reaching this method ends registration with the address in
     * the extra, and RegisterActivity forwards that extra unchanged to its own caller.
     */
    override fun onUserInfoResult(result: SsoResult<UserInfo>, email: String) {
        ProgressDialogManager.dismiss()
        setResult(RESULT_OK, Intent().putExtra("registered_email_address", email))
        finish()
    }

    /** Leaves the form for the sign-in screen below it. */
    override fun startLogin(context: Context) {
        // CLEAR_TOP together with SINGLE_TOP brings an existing sign-in screen in the task to the
        // front and removes the screens above it, rather than stacking a second copy.
        val intent = Intent(context, LoginOrRegisterActivity::class.java)
            .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
        context.startActivity(intent)
        finish()
    }

    override fun showFormErrors(errors: Map<String, ErrorMessage>) = form.showFieldErrors(errors)

    override fun showFields(fields: List<RegisterField>) = form.addFields(fields)

    override fun showError(error: SsoError) = ErrorSnackbar.showError(error, form.requireView(), this)

    override fun showLoading() = ProgressDialogManager.show(this, R.string.register_progress)

    override fun hideLoading() = ProgressDialogManager.dismiss()

    override fun showFormView() {
        form.requireView().visibility = View.VISIBLE
    }

    override fun navigateNext() = showStep()

    override fun showValues(values: Map<String, FieldValue>) = form.fillFieldValues(values)

    override fun navigateBack() = showStep()

    override fun setButtonText(buttonText: Int) = form.setCreateButtonText(buttonText)

    override fun setTitle(title: Int) = form.setTitleText(title)

    private companion object {
        // Bundle keys that carry the presenter's step and values across recreation.
        const val KEY_STEP = "register_step"
        const val KEY_VALUES = "register_values"
    }
}

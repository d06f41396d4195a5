/*
 * Shows a registration form whose field widgets are built at runtime from RegisterField data, and
 * passes user actions to a FormActionListener. Once the view exists, the child views are looked
 * up, the two buttons are wired and the listener is told the view is ready; a listener set after
 * that point gets no ready call. Tapping create sends the trimmed values of every widget to the
 * listener, and tapping reset clears each widget's value and error. Callers fill, read and mark
 * fields by key through the public methods. setupConsentText turns two phrases of the consent
 * string into tappable links.
 */
package com.jaltevio.sso.data.email

import android.os.Bundle
import android.text.Spannable
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.AttrRes
import form.FormActionListener
import form.FormField
import form.FormFieldFactory
import javax.inject.Inject
import model.FieldValue
import com.jaltevio.renfrewshirelive.R
import app.sso.login.SsoConfig
import ui.feedback.ErrorSnackbar
import theming.ColorResolver

class RegisterEmailFragment : HiltRegisterEmailFragment() {

    /**
     * Widgets in the order they were added, matched to values and errors by key; addFields appends
     * without removing earlier widgets.
     */
    private var fieldWidgets: ArrayList<FormField<*>> = ArrayList()
    private lateinit var createButton: Button
    private lateinit var resetButton: Button
    private lateinit var fieldsLayout: LinearLayout
    private lateinit var titleView: TextView
    private lateinit var consentTextView: TextView
    private lateinit var rootView: View
    /**
     * Null until setFormActionListener runs; every use goes through a safe call, so taps with no
     * listener do nothing.
     */
    private var formActionListener: FormActionListener? = null

    @Inject
    lateinit var ssoConfig: SsoConfig

    /**
     * Gives each consent link span a plain action to run on tap.
     */
    interface ClickCallback {
        fun onClick()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself; the view is kept so bindViews can search it.
        rootView = LayoutInflater.from(activity)
            .inflate(R.layout.jaltevio_sso_fragment_register_email, container, false)
        return rootView
    }

    /**
     * Views must be bound before listeners attach and before onViewReady, since the listener may
     * then call setters such as setTitleText that use these lateinit views.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindViews()
        bindClickListeners()
        notifyViewReady()
    }

    private fun bindViews() {
        createButton = rootView.findViewById(R.id.bt_trinity_mirror_register_email_create)
        resetButton = rootView.findViewById(R.id.bt_trinity_mirror_register_email_reset)
        fieldsLayout = rootView.findViewById(R.id.ll_trinity_mirror_register_email_fields)
        titleView = rootView.findViewById(R.id.tv_trinity_mirror_register_title)
        consentTextView = rootView.findViewById(R.id.tv_trinity_mirror_register_email_consent)
    }

    private fun bindClickListeners() {
        createButton.setOnClickListener { view -> onCreateClicked(this, view) }
        resetButton.setOnClickListener { view -> onResetClicked(this, view) }
    }

    private fun notifyViewReady() {
        formActionListener?.let { formActionListener?.onViewReady() }
    }

    /**
     * No check happens here: blank fields are sent as empty strings, one entry per widget.
     */
    private fun onCreateClicked(fragment: RegisterEmailFragment, v: View) {
        fragment.formActionListener?.onSubmit(fragment.collectFieldValues())
    }

    private fun onResetClicked(fragment: RegisterEmailFragment, v: View) {
        fragment.resetFields()
    }

    private fun resetFields() {
        fieldWidgets.forEach {
            it.clearValue()
            it.clearError()
        }
    }

    /**
     * Does nothing while detached from an activity. Each RegisterField becomes one widget added to
     * both the list and the layout, so list order matches screen order. Needs onViewCreated to
     * have run, since fieldsLayout is lateinit.
     */
    fun addFields(registerFields: List<RegisterField>) {
        activity?.let { activity ->
            registerFields.forEach { fieldData ->
                FormFieldFactory.create(activity, fieldData).let { field ->
                    fieldWidgets.add(field)
                    fieldsLayout.addView(field.view)
                }
            }
        }
    }

    /**
     * Only widgets whose key appears in values are changed; other widgets keep their text, and
     * keys with no widget are ignored.
     */
    fun fillFieldValues(values: Map<String, FieldValue>) {
        fieldWidgets.forEach { field ->
            val key = field.key
            if (values.containsKey(key)) {
                values[key]?.let { value -> field.setValue(value.value) }
            }
        }
    }

    /**
     * Example: a widget holding "  ann " gives FieldValue(key, "ann"), and a widget with a null
     * value gives an empty string.
     */
    fun collectFieldValues(): List<FieldValue> {
        val values = ArrayList<FieldValue>()
        fieldWidgets.forEach { field ->
            val value = field.value?.let { it.trim() } ?: ""
            values.add(FieldValue(field.key, value))
        }
        return values
    }

    fun setFormActionListener(formActionListener: FormActionListener) {
        this.formActionListener = formActionListener
    }

    fun setCreateButtonText(buttonText: Int) {
        createButton.setText(buttonText)
    }

    fun setTitleText(titleText: Int) {
        titleView.setText(titleText)
    }

    /**
     * Hides the keyboard, then sets an error on each widget whose key is in errors and clears it
     * on every other widget, so one call replaces all errors on screen. Does nothing while
     * detached.
     */
    fun showFieldErrors(errors: Map<String, ErrorMessage>) {
        activity?.let { activity ->
            ErrorSnackbar.hideKeyboard(activity)
            fieldWidgets.forEach { field ->
                if (errors.containsKey(field.key)) {
                    errors[field.key]?.let { error ->
                        field.setError(error.resolve(activity))
                    }
                } else {
                    field.clearError()
                }
            }
        }
    }

    /**
     * Both clickable phrases must occur in the consent string, and only their first occurrence is
     * linked. Example: for "Read our Privacy Policy" and the phrase "Privacy Policy", start is 9
     * and end is 23.
     */
    fun setupConsentText() {
        val consentText = getString(R.string.trinity_mirror_registration_consent_text)

        val clickablePrivacy =
            getString(R.string.trinity_mirror_registration_consent_clickable_privacy)
        val privacyTextStartIndex = consentText.indexOf(clickablePrivacy)
        val privacyTextEndIndex =
            consentText.indexOf(clickablePrivacy) + clickablePrivacy.length

        val clickableTc = getString(R.string.trinity_mirror_registration_consent_clickable_tc)
        val tcTextStartIndex = consentText.indexOf(clickableTc)
        val tcTextEndIndex = consentText.indexOf(clickableTc) + clickableTc.length

        val fullTextSpannable = Spannable.Factory.getInstance().newSpannable(consentText)

        val privacyClickCallback: ClickCallback = object : ClickCallback {
            override fun onClick() {
                // Runs at tap time, so the fragment must still be attached then, or the !! on
                // activity throws.
                ssoConfig.linkHandler().openPolicy(activity?.baseContext!!)
            }
        }

        val policyClick: ClickableSpan = createClickableSpan(
            privacyClickCallback,
            R.attr.colorPrimary
        )

        val termsClickCallback: ClickCallback = object : ClickCallback {
            override fun onClick() {
                ssoConfig.linkHandler().openTerms(activity?.baseContext!!)
            }
        }

        val tcClick: ClickableSpan = createClickableSpan(
            termsClickCallback,
            R.attr.colorPrimary
        )

        // EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge outside the link.
        fullTextSpannable.setSpan(
            policyClick,
            privacyTextStartIndex,
            privacyTextEndIndex,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        fullTextSpannable.setSpan(
            tcClick,
            tcTextStartIndex,
            tcTextEndIndex,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        // LinkMovementMethod sends taps on the text to the ClickableSpans; without it the spans
        // would only be drawn.
        consentTextView.movementMethod = LinkMovementMethod.getInstance()
        consentTextView.setText(fullTextSpannable)
    }

    /**
     * The theme attribute is resolved against the current context, so requireContext throws if the
     * fragment is detached.
     */
    private fun createClickableSpan(
        clickCallback: ClickCallback,
        @AttrRes colorAttr: Int
    ): ClickableSpan = CallbackClickableSpan(clickCallback, ColorResolver.resolve(requireContext(), colorAttr))

    companion object {
        // The listener is set before any view exists, so notifyViewReady finds it in
        // onViewCreated.
        fun newInstance(formActionListener: FormActionListener) =
            RegisterEmailFragment().apply {
                this.setFormActionListener(formActionListener)
            }
    }
}

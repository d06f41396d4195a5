/*
 * Drives a two-step email registration form: step 0 shows allFields, step 1 shows only the
 * optional fields, and the view is told what to render. Submitted values are checked with the
 * validators registered for the shown fields. On success they are merged into a map kept across
 * steps, and then the form either moves to the next step or sends the whole map to AuthService.
 * Service errors that name fields become per-field messages, which are kept so showForm can show
 * them again; if such a field is in allFields, the form goes back to step 0. Values survive
 * recreation through toBundle and restoreValues.
 */
package com.jaltevio.sso.data.email

import analytics.Analytics
import android.content.Context
import android.os.Bundle
import app.sso.SsoResult
import callback.RegisterCallback
import common.ApiErrorHandler
import errors.SsoError
import model.FieldValue
import model.UserInfo
import app.sso.login.AuthService
import com.jaltevio.renfrewshirelive.R
class RegisterEmailPresenter(
    private val registerView: RegisterEmailView,
    private val ssoRepository: AuthService,
    private val analytics: Analytics,
    private val registerFieldFactory: RegisterFieldFactory,
    private val registerAdapter: RegisterAdapter
) {
    /**
     * Values from all steps, by key; a later submit overwrites an earlier entry with the same key.
     */
    private val values = hashMapOf<String, FieldValue>()
    /**
     * Filled by showForm for each shown field and never cleared, so step 0 validators remain after
     * moving to step 1.
     */
    private val validators = hashMapOf<String, Array<FieldValidator>>()
    private val fieldErrors = hashMapOf<String, ErrorMessage>()
    /**
     * Last field errors from the service; showForm shows them again, and nothing here resets them.
     */
    private var formValidationErrorFromApi: Map<String, ErrorMessage>? = null
    /**
     * Kept between STEP_MANDATORY and STEP_OPTIONAL by nextStep and previousStep.
     */
    var step = 0

    fun initSso(context: Context) {
        ssoRepository.clearSession(context)
    }

    /**
     * Must run before onSubmit for the current fields, because validateAll needs validators for
     * every submitted key. Example: at step 0 with optional fields the button says continue;
     * without them it says register.
     */
    fun showForm() {
        val fields: List<RegisterField>
        val title: Int
        val button: Int
        when (step) {
            STEP_MANDATORY -> {
                fields = registerFieldFactory.allFields()
                title = R.string.trinity_mirror_register_form_title
                button = if (hasOptionalFields())
                    R.string.trinity_mirror_register_email_continue_button
                else
                    R.string.trinity_mirror_register_email_register_button
            }
            else -> {
                fields = registerFieldFactory.optionalFields()
                title = R.string.trinity_mirror_register_form_optional_title
                button = R.string.trinity_mirror_register_email_register_button
            }
        }
        registerValidators(fields)
        registerView.showFields(fields)
        registerView.showValues(values)
        registerView.setTitle(title)
        registerView.showFormView()
        registerView.setButtonText(button)
        showApiErrors()
    }

    fun toBundle(): Bundle {
        val result = Bundle()
        values.values.forEach { value -> result.putString(value.key, value.value) }
        return result
    }

    /**
     * At step 0 this leaves registration for login; at step 1 it keeps the typed values and
     * returns to step 0.
     */
    fun onContinue(context: Context, values: List<FieldValue>) {
        if (step == STEP_MANDATORY) {
            ssoRepository.clearProfile()
            registerView.startLogin(context)
        } else {
            storeValues(values)
            previousStep()
        }
    }

    /**
     * Every key's string must be non-null, or the !! throws.
     */
    fun restoreValues(initValues: Bundle?) {
        initValues?.let {
            it.keySet().forEach { key: String ->
                val value = it.getString(key)
                values[key] = FieldValue(key, value!!)
            }
        }
    }

    /**
     * Example: at step 0 with optional fields, a valid submit stores the values and moves to step
     * 1. At step 1, or when there are no optional fields, it registers.
     */
    fun onSubmit(values: List<FieldValue>) {
        if (validateAll(values)) {
            storeValues(values)
            if (hasOptionalFields() && step == STEP_MANDATORY) {
                nextStep()
            } else {
                submitRegistration()
            }
        } else {
            registerView.showFormErrors(fieldErrors)
        }
    }

    private fun nextStep() {
        if (step == STEP_OPTIONAL) return
        step += 1
        registerView.navigateNext()
    }

    private fun submitRegistration() {
        registerView.showLoading()
        val mapper = registerAdapter.mapper()
        try {
            // Sends the merged values of both steps, not only the list from this submit.
            ssoRepository.registerUser(values, mapper, object : RegisterCallback {
                override fun onResult(userInfo: SsoResult<UserInfo>) {
                    if (userInfo.isSuccess) {
                        // Reads the email from the stored map, so an email field must have been
                        // submitted earlier.
                        handleLoginResult(userInfo, values["email"]!!.value)
                    } else {
                        showError(userInfo.error!!)
                    }
                }
            })
        } catch (exception: Exception) {
            showError(SsoError.Builder(0).build())
        }
    }

    private fun previousStep() {
        if (step == STEP_MANDATORY) return
        step -= 1
        registerView.navigateBack()
    }

    private fun hasOptionalFields(): Boolean {
        return !registerFieldFactory.optionalFields().isEmpty()
    }

    private fun hasRequiredField(key: String): Boolean {
        val mandatoryFields = registerFieldFactory.allFields()
        mandatoryFields.forEach { field: RegisterField ->
            if (field.key == key) return true
        }
        return false
    }

    private fun showError(error: SsoError) {
        registerView.hideLoading()
        if (error.hasFieldErrors()) {
            handleFormErrors(error)
        } else {
            registerView.showError(error)
        }

        analytics.trackError(error.code)
        trackError(error)
    }

    /**
     * Codes -5, -6 and -7 each get their own handler; every other code goes to the default
     * handler.
     */
    private fun trackError(error: SsoError) {
        val handler: ApiErrorHandler = when (error.code) {
            -5 -> ApiErrorHandler.Code5(error)
            -6 -> ApiErrorHandler.Code6(error)
            -7 -> ApiErrorHandler.Code7(error)
            else -> ApiErrorHandler.Default(error)
        }
        SsoError.handle(error, handler)
    }

    private fun handleLoginResult(result: SsoResult<UserInfo>, email: String) {
        // Loading stays visible while the view handles the successful result.
        registerView.showLoading()
        registerView.onUserInfoResult(result, email)
    }

    /**
     * Keys and messages are paired by index, so messages needs at least as many items as keys.
     * When a key is in allFields and the form is on step 1, the errors are only stored and the
     * form steps back; showApiErrors shows them later.
     */
    private fun handleFormErrors(error: SsoError) {
        val keys = error.fieldKeys
        val messages = error.fieldMessages
        val fieldErrors: MutableMap<String, ErrorMessage> = HashMap()
        var requiredFields = false
        for (i in keys.indices) {
            val key = keys[i]
            if (hasRequiredField(key)) {
                requiredFields = true
            }
            fieldErrors[key] = ErrorMessage(message = messages[i])
        }
        formValidationErrorFromApi = fieldErrors
        if (requiredFields && step != STEP_MANDATORY) {
            previousStep()
        } else {
            registerView.showFormErrors(this.formValidationErrorFromApi!!)
        }
    }

    private fun showApiErrors() {
        formValidationErrorFromApi?.let {
            registerView.showFormErrors(it)
        }
    }

    private fun registerValidators(fields: List<RegisterField>) {
        fields.forEach { field: RegisterField ->
            validators[field.key] = field.validators
        }
    }

    fun storeValues(values: List<FieldValue>) {
        values.forEach { value ->
            this.values[value.key] = value
        }
    }

    /**
     * Checks every value instead of stopping at the first failure, so fieldErrors gets one entry
     * per failing field. A key with no registered validators makes the !! throw.
     */
    private fun validateAll(values: List<FieldValue>): Boolean {
        fieldErrors.clear()
        var isValid = true
        for (value in values) {
            val fieldValidators = validators[value.key]!!
            val fieldValid = validateField(fieldValidators, value, values)
            isValid = isValid and fieldValid
        }
        return isValid
    }

    /**
     * Validators run in array order and the first non-zero code wins. For example,
     * NotEmptyValidator's -1 on blank text stores its message and skips the remaining validators.
     */
    private fun validateField(
        fieldValidators: Array<FieldValidator>,
        value: FieldValue,
        values: List<FieldValue>
    ): Boolean {
        for (validator in fieldValidators) {
            val code = validator.validate(value.value, values)
            if (code != Valid) {
                fieldErrors[value.key] = ErrorMessage(errorRes = (validator.getErrorMessage(code)))
                return false
            }
        }
        return true
    }

    /**
     * Callbacks the presenter uses to render and navigate; it never touches widgets directly.
     */
    interface RegisterEmailView {
        fun onUserInfoResult(result: SsoResult<UserInfo>, email: String)
        fun startLogin(context: Context)
        fun showFormErrors(errors: Map<String, ErrorMessage>)
        fun showFields(fields: List<RegisterField>)
        fun showError(error: SsoError)
        fun showLoading()
        fun hideLoading()
        fun showFormView()
        fun navigateNext()
        fun showValues(values: Map<String, FieldValue>)
        fun navigateBack()
        fun setButtonText(buttonText: Int)
        fun setTitle(title: Int)
    }

    companion object {
        const val STEP_MANDATORY = 0
        const val STEP_OPTIONAL = 1
        /**
         * Code that a FieldValidator returns for a passing value.
         */
        private const val Valid = 0
    }
}

/*
 * Offers the reader four ways to contact the publisher. Two buttons open an email draft, and each
 * takes its address and subject from string resources. The other two buttons log an analytics
 * event first and then hand over to the account navigation. Only onCreate wires the buttons;
 * sendEmail builds the draft and a chooser for both email buttons.
 */
package com.solrodor.news.integration.feedback

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.annotation.StringRes
import binding.FeedbackFragmentBinding
import com.jaltevio.renfrewshirelive.R
import myaccount.MyAccountNavigation
import myaccount.SettingsAnalyticsTracking

/**
 * Ways to reach the publisher: app feedback and questions about comments by email, the commenting
 * house rules, and editorial complaints.
 */
class FeedbackActivity : FeedbackBaseActivity() {

    /**
     * Must be set before a button is tapped, since the click handlers read it without a check;
     * reading it unset throws UninitializedPropertyAccessException.
     */
    lateinit var navigation: MyAccountNavigation
    lateinit var tracking: SettingsAnalyticsTracking

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val root = layoutInflater.inflate(R.layout.activity_feedback, null)
        setContentView(root)
        // The view is inflated with no parent and set as the content first, so the binding
        // attaches to the same views that are on screen.
        val binding = FeedbackFragmentBinding.bind(root)
        binding.feedbackAppSection.feedbackAppButton.setOnClickListener {
            sendEmail(R.string.feedback_app_email, R.string.feedback_app_subject)
        }
        binding.commentingSection.commentingButton.setOnClickListener {
            sendEmail(R.string.feedback_commenting_email, R.string.feedback_commenting_subject)
        }
        binding.commentingSection.commentingRulesButton.setOnClickListener {
            tracking.trackCommentingRulesOpened()
            navigation.openCommentingRules()
        }
        binding.editorialSection.editorialButton.setOnClickListener {
            tracking.trackEditorialComplaintOpened()
            navigation.openEditorialComplaint()
        }
    }

    private fun sendEmail(@StringRes address: Int, @StringRes subject: Int) {
        // ACTION_SENDTO with a mailto URI offers only apps that handle email, and the address is
        // already filled in.
        val intent = Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + getString(address)))
            .putExtra(Intent.EXTRA_SUBJECT, getString(subject))
        // The chooser is titled with the same subject string that goes into the draft.
        startActivity(Intent.createChooser(intent, getString(subject)))
    }

    companion object {
        fun start(context: Context) = context.startActivity(Intent(context, FeedbackActivity::class.java))
    }
}

/*
 * Shows the signed-in user's profile and keeps it up to date. onCreate subscribes to the
 * AuthService user-info subject. Each emission either refills the name, address, verified text and
 * account list, or blanks them under a signed-out message when the value is absent. The
 * subscription lives until onDestroy disposes it. authService is set through ProfileInjector when
 * the context becomes available, before onCreate.
 */
package com.jaltevio.sso.profile

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import app.sso.login.AuthService
import com.jaltevio.renfrewshirelive.R
import dagger.hilt.android.internal.managers.ActivityComponentManager
import dagger.hilt.internal.GeneratedComponentManager
import io.reactivex.disposables.Disposable

/** Shows the signed-in user's details: name, email address, whether it is verified, sign-in ways. */
class ProfileActivity : AppCompatActivity(), GeneratedComponentManager<Any> {

    lateinit var authService: AuthService

    private val componentManager by lazy { ActivityComponentManager(this) }
    /**
     * Kept so that onDestroy can stop the updates. It is null only before onCreate.
     */
    private var userSubscription: Disposable? = null

    init {
        addOnContextAvailableListener {
            (generatedComponent() as ProfileInjector).injectProfileActivity(this)
        }
    }

    override fun generatedComponent(): Any = componentManager.generatedComponent()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_profile)
        // Every emission redraws all four views, so a sign-in or sign-out that happens elsewhere
        // shows up while this screen is open.
        userSubscription = authService.getUserInfoSubject().subscribe { userInfo ->
            val name = findViewById<TextView>(R.id.profile_name)
            val email = findViewById<TextView>(R.id.profile_email)
            val verified = findViewById<TextView>(R.id.profile_verified)
            val accounts = findViewById<MyProfileAccountsView>(R.id.profile_accounts)
            if (userInfo.isPresent()) {
                val info = userInfo.get()
                name.text = info.name
                email.text = info.email
                verified.setText(if (info.isVerified) R.string.profile_verified else R.string.profile_not_verified)
                accounts.setAccounts(info.accounts)
            } else {
                // Signed out: the texts are blanked and the account list emptied, so nothing from
                // the previous user stays on screen.
                name.setText(R.string.profile_signed_out)
                email.text = ""
                verified.text = ""
                accounts.setAccounts(emptySet())
            }
        }
    }

    override fun onDestroy() {
        userSubscription?.dispose()
        super.onDestroy()
    }

    companion object {
        fun start(context: Context) = context.startActivity(Intent(context, ProfileActivity::class.java))
    }
}

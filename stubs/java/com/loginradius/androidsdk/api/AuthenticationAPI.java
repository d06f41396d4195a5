/*
 * Each account is a JSON string stored under account/ plus its lower-cased email. Each session,
 * verification or reset token is a key whose value is an email, so every token is resolved through
 * account() and all of an account's data lives in one entry.
 */
package com.loginradius.androidsdk.api;

import android.content.SharedPreferences;
import android.util.Log;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.loginradius.androidsdk.LoginRadiusSDK;
import com.loginradius.androidsdk.handler.AsyncHandler;
import com.loginradius.androidsdk.resource.QueryParams;
import com.loginradius.androidsdk.response.CheckAvailability;
import com.loginradius.androidsdk.response.login.Email;
import com.loginradius.androidsdk.response.login.LoginData;
import com.loginradius.androidsdk.response.login.Profile;
import com.loginradius.androidsdk.response.password.ForgotPasswordResponse;
import com.loginradius.androidsdk.response.register.RegisterResponse;
import com.loginradius.androidsdk.response.userprofile.LoginRadiusEmail;
import com.loginradius.androidsdk.response.userprofile.LoginRadiusUltimateUserProfile;
import com.loginradius.androidsdk.response.userprofile.identity.Identity;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the sign-in SDK's authentication API (the SDK is not on Maven Central). Instead of
 * the vendor's service it keeps the accounts itself, in the app's SharedPreferences
 * (LoginRadiusSDK.accounts()), so they survive restarts: register, verify the email address, log
 * in, read and update the profile, check a user name, mail and reset a password. Mails are written
 * to the log ("LoginRadius") with the link they carry: the verification or reset URL given to
 * LoginRadiusSDK.initialize plus ?vtype=emailverification|reset&vtoken=TOKEN. Every call answers
 * its handler before it returns. A failure's throwable has the service's JSON error as its message:
 * {"ErrorCode": code, "Description": text}.
 */
public class AuthenticationAPI {
    private static final String TAG = "LoginRadius";

    private static final int INVALID_REQUEST = 1000;
    private static final int TOKEN_INVALID = 906;
    private static final int EMAIL_EXISTS = 936;
    private static final int EMAIL_ALREADY_VERIFIED = 937;
    private static final int ACCOUNT_NOT_FOUND = 938;
    private static final int EMAIL_NOT_VERIFIED = 970;
    private static final int VERIFICATION_TOKEN_INVALID = 974;
    private static final int RESET_TOKEN_INVALID = 975;
    private static final int INVALID_CREDENTIALS = 1048;
    private static final int USERNAME_EXISTS = 1133;
    private static final int PASSWORD_TOO_SHORT = 1134;
    private static final int MIN_PASSWORD_LENGTH = 6;

    // Keys in the store: an account by lower-case email, and what each token stands for.
    private static final String ACCOUNT = "account/";
    private static final String SESSION = "session/";
    private static final String VERIFICATION = "verification/";
    private static final String RESET = "reset/";

    /**
     * This is read at construction, so LoginRadiusSDK.initialize must run before any
     * AuthenticationAPI is created, or accounts() throws IllegalStateException.
     */
    private final SharedPreferences store = LoginRadiusSDK.accounts();

    /** A new account from {firstname, lastname, password, Email: [{Type, Value}]}, unverified until its mailed link is used. */
    public void register(QueryParams params, String sott, JsonObject body, AsyncHandler<RegisterResponse> handler) {
        String email = primaryEmail(body);
        String password = text(body, "password");
        if (sott == null || sott.isEmpty()) {
            fail(handler, INVALID_REQUEST, "A secure one-time token is required");
        } else if (!email.contains("@")) {
            fail(handler, INVALID_REQUEST, "The email address is not valid");
        } else if (account(email) != null) {
            fail(handler, EMAIL_EXISTS, "This email address is already registered");
        } else if (password.length() < MIN_PASSWORD_LENGTH) {
            fail(handler, PASSWORD_TOO_SHORT, "The password must have at least " + MIN_PASSWORD_LENGTH + " characters");
        } else {
            JsonObject account = new JsonObject();
            account.addProperty("Uid", UUID.randomUUID().toString());
            account.addProperty("FirstName", text(body, "firstname"));
            account.addProperty("LastName", text(body, "lastname"));
            account.addProperty("Email", email);
            account.addProperty("UserName", "");
            account.addProperty("Provider", "Email");
            account.addProperty("EmailVerified", false);
            // The hash is salted with the Uid set above, so Uid must be stored first and must
            // never change, or no password will match.
            account.addProperty("Password", hash(account, password));
            save(account);
            mailVerification(email);
            handler.onSuccess(posted());
        }
    }

    /** Logs in with params.email and params.password; the address must be verified. */
    public void login(QueryParams params, AsyncHandler<LoginData> handler) {
        JsonObject account = account(params.email);
        // An unknown email and a wrong password give the same error. Social accounts store
        // Password "", which no 64-character hex hash equals, so they cannot log in here.
        if (account == null || params.password == null || !hash(account, params.password).equals(text(account, "Password"))) {
            fail(handler, INVALID_CREDENTIALS, "The email address or password is wrong");
        } else if (!account.get("EmailVerified").getAsBoolean()) {
            fail(handler, EMAIL_NOT_VERIFIED, "The email address has not been verified yet");
        } else {
            handler.onSuccess(loginData(account));
        }
    }

    /**
     * Logs in through a social provider ("google_site"): its account, user@google.example, is made
     * on first use, already verified.
     */
    public void socialLogin(String provider, AsyncHandler<LoginData> handler) {
        String network = provider.split("_")[0].toLowerCase();
        String email = "user@" + network + ".example";
        JsonObject account = account(email);
        if (account == null) {
            account = new JsonObject();
            account.addProperty("Uid", UUID.randomUUID().toString());
            account.addProperty("FirstName", network);
            account.addProperty("LastName", "User");
            account.addProperty("Email", email);
            account.addProperty("UserName", "");
            account.addProperty("Provider", provider);
            account.addProperty("EmailVerified", true);
            account.addProperty("Password", "");
            save(account);
        }
        handler.onSuccess(loginData(account));
    }

    /** Verifies the address params.verificationtoken was mailed to, and logs that account in. */
    public void verifyEmail(QueryParams params, AsyncHandler<LoginData> handler) {
        String email = store.getString(VERIFICATION + params.verificationtoken, null);
        JsonObject account = account(email);
        if (account == null) {
            fail(handler, VERIFICATION_TOKEN_INVALID, "The verification link is not valid or has been used");
            return;
        }
        account.addProperty("EmailVerified", true);
        save(account);
        // The used token is removed so the link works only once; tokens from earlier mails to the
        // same address stay in the store.
        store.edit().remove(VERIFICATION + params.verificationtoken).apply();
        handler.onSuccess(loginData(account));
    }

    /** Mails the verification link again to body's "email". */
    public void resendEmailVerification(QueryParams params, JsonObject body, AsyncHandler<RegisterResponse> handler) {
        JsonObject account = account(text(body, "email"));
        if (account == null) {
            fail(handler, ACCOUNT_NOT_FOUND, "No account has this email address");
        } else if (account.get("EmailVerified").getAsBoolean()) {
            fail(handler, EMAIL_ALREADY_VERIFIED, "The email address has already been verified");
        } else {
            mailVerification(text(account, "Email"));
            handler.onSuccess(posted());
        }
    }

    /** The full profile of the account signed in with params.access_token. */
    public void readAllUserProfile(QueryParams params, AsyncHandler<LoginRadiusUltimateUserProfile> handler) {
        JsonObject account = session(params.access_token);
        if (account == null) {
            fail(handler, TOKEN_INVALID, "The session has expired or is not valid");
        } else {
            handler.onSuccess(ultimateProfile(account));
        }
    }

    /** Changes FirstName, LastName and UserName, where body has them, of the signed-in account. */
    public void updateProfile(QueryParams params, JsonObject body, AsyncHandler<LoginRadiusUltimateUserProfile> handler) {
        JsonObject account = session(params.access_token);
        if (account == null) {
            fail(handler, TOKEN_INVALID, "The session has expired or is not valid");
            return;
        }
        String userName = text(body, "UserName");
        // Keeping one's own user name, in any letter case, is not counted as taken.
        if (!userName.isEmpty() && !userName.equalsIgnoreCase(text(account, "UserName")) && userNameTaken(userName)) {
            fail(handler, USERNAME_EXISTS, "This user name is already taken");
            return;
        }
        for (String field : new String[] {"FirstName", "LastName", "UserName"}) {
            if (body.has(field)) {
                account.addProperty(field, text(body, field));
            }
        }
        save(account);
        handler.onSuccess(ultimateProfile(account));
    }

    public void checkUsernameAvailability(QueryParams params, AsyncHandler<CheckAvailability> handler) {
        CheckAvailability availability = new CheckAvailability();
        availability.isExist = userNameTaken(params.username);
        handler.onSuccess(availability);
    }

    /** Mails a password reset link to params.email. */
    public void forgotPasswordByEmail(QueryParams params, AsyncHandler<ForgotPasswordResponse> handler) {
        JsonObject account = account(params.email);
        if (account == null) {
            fail(handler, ACCOUNT_NOT_FOUND, "No account has this email address");
            return;
        }
        String token = UUID.randomUUID().toString();
        store.edit().putString(RESET + token, text(account, "Email")).apply();
        mail(text(account, "Email"), LoginRadiusSDK.resetPasswordUrl(), "reset", token);
        ForgotPasswordResponse response = new ForgotPasswordResponse();
        response.IsPosted = true;
        handler.onSuccess(response);
    }

    /** Sets a new password from {resettoken, password}; the account's sessions end. */
    public void resetPasswordByResetToken(JsonObject body, AsyncHandler<ForgotPasswordResponse> handler) {
        String token = text(body, "resettoken");
        JsonObject account = account(store.getString(RESET + token, null));
        String password = text(body, "password");
        if (account == null) {
            fail(handler, RESET_TOKEN_INVALID, "The password reset link is not valid or has been used");
            return;
        }
        if (password.length() < MIN_PASSWORD_LENGTH) {
            fail(handler, PASSWORD_TOO_SHORT, "The password must have at least " + MIN_PASSWORD_LENGTH + " characters");
            return;
        }
        account.addProperty("Password", hash(account, password));
        save(account);
        SharedPreferences.Editor editor = store.edit().remove(RESET + token);
        // Sessions map to the email exactly as saved in the account, so comparing with its Email
        // finds every session of this account.
        for (Map.Entry<String, ?> entry : store.getAll().entrySet()) {
            if (entry.getKey().startsWith(SESSION) && text(account, "Email").equals(entry.getValue())) {
                editor.remove(entry.getKey());
            }
        }
        editor.apply();
        ForgotPasswordResponse response = new ForgotPasswordResponse();
        response.IsPosted = true;
        handler.onSuccess(response);
    }

    private JsonObject account(String email) {
        if (email == null) {
            return null;
        }
        String json = store.getString(ACCOUNT + email.trim().toLowerCase(), null);
        return json == null ? null : JsonParser.parseString(json).getAsJsonObject();
    }

    private JsonObject session(String accessToken) {
        return accessToken == null ? null : account(store.getString(SESSION + accessToken, null));
    }

    private void save(JsonObject account) {
        store.edit().putString(ACCOUNT + text(account, "Email").toLowerCase(), account.toString()).apply();
    }

    private boolean userNameTaken(String userName) {
        if (userName == null || userName.isEmpty()) {
            return false;
        }
        for (Map.Entry<String, ?> entry : store.getAll().entrySet()) {
            if (entry.getKey().startsWith(ACCOUNT)
                && userName.equalsIgnoreCase(text(JsonParser.parseString((String) entry.getValue()).getAsJsonObject(), "UserName"))) {
                return true;
            }
        }
        return false;
    }

    private LoginData loginData(JsonObject account) {
        String token = UUID.randomUUID().toString();
        store.edit().putString(SESSION + token, text(account, "Email")).apply();
        Email email = new Email();
        email.type = "Primary";
        email.value = text(account, "Email");
        Profile profile = new Profile();
        profile.uid = text(account, "Uid");
        profile.firstName = text(account, "FirstName");
        profile.lastName = text(account, "LastName");
        profile.email = Collections.singletonList(email);
        profile.httpsImageUrl = "";
        profile.userName = text(account, "UserName");
        profile.identities = identities(account);
        profile.provider = text(account, "Provider");
        profile.emailVerified = account.get("EmailVerified").getAsBoolean();
        LoginData data = new LoginData();
        data.access_token = token;
        data.Profile = profile;
        return data;
    }

    private LoginRadiusUltimateUserProfile ultimateProfile(JsonObject account) {
        LoginRadiusEmail email = new LoginRadiusEmail();
        email.Type = "Primary";
        email.Value = text(account, "Email");
        LoginRadiusUltimateUserProfile profile = new LoginRadiusUltimateUserProfile();
        profile.ID = text(account, "Uid");
        profile.FirstName = text(account, "FirstName");
        profile.LastName = text(account, "LastName");
        profile.Email = Collections.singletonList(email);
        profile.HttpsImageUrl = "";
        profile.userName = text(account, "UserName");
        profile.identities = identities(account);
        profile.Provider = text(account, "Provider");
        profile.emailVerified = account.get("EmailVerified").getAsBoolean();
        return profile;
    }

    /** A social account is linked to its own provider; an email account to none. */
    private static List<Identity> identities(JsonObject account) {
        List<Identity> identities = new ArrayList<>();
        if (!"Email".equals(text(account, "Provider"))) {
            Identity identity = new Identity();
            identity.provider = text(account, "Provider");
            identities.add(identity);
        }
        return identities;
    }

    private void mailVerification(String email) {
        String token = UUID.randomUUID().toString();
        store.edit().putString(VERIFICATION + token, email).apply();
        mail(email, LoginRadiusSDK.verificationUrl(), "emailverification", token);
    }

    private static void mail(String email, String url, String type, String token) {
        Log.i(TAG, "Mail to " + email + ": " + url + "?vtype=" + type + "&vtoken=" + token);
    }

    private static RegisterResponse posted() {
        RegisterResponse response = new RegisterResponse();
        response.IsPosted = true;
        return response;
    }

    private static String primaryEmail(JsonObject body) {
        JsonElement emails = body.get("Email");
        if (emails != null && emails.isJsonArray()) {
            for (JsonElement entry : (JsonArray) emails) {
                if ("Primary".equalsIgnoreCase(text(entry.getAsJsonObject(), "Type"))) {
                    return text(entry.getAsJsonObject(), "Value").trim();
                }
            }
        }
        return "";
    }

    private static String text(JsonObject object, String key) {
        JsonElement value = object.get(key);
        // A missing key or a JSON null gives "", which register and login rely on to treat absent
        // fields as empty.
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    private static String hash(JsonObject account, String password) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256")
                .digest((text(account, "Uid") + ":" + password).getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void fail(AsyncHandler<?> handler, int code, String description) {
        JsonObject error = new JsonObject();
        error.addProperty("ErrorCode", code);
        error.addProperty("Description", description);
        handler.onFailure(new Throwable(error.toString()), "lr_API_RESPONSE");
    }
}

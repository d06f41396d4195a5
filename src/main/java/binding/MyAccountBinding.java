/*
 * Binds the my account screen: bind checks the app bar, account container, two linear layouts,
 * three included sections, the scroll view and the toolbar, in that order, delegating each section
 * to its own binding class. Only the cover image, the account container, the extras layout and the
 * three section bindings are kept as fields. The root must be a CoordinatorLayout.
 */
package binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;

import com.google.android.material.appbar.AppBarLayout;

import settings.IdRes;

import viewbind.BindingRoot;
import viewbind.ChildViews;

public final class MyAccountBinding implements BindingRoot {
    public final ImageView coverImage;

    public final FrameLayout accountContainer;

    public final LinearLayout extrasLayout;

    public final DevOptionsBinding myAccountExtras;

    public final AboutBinding myAccountPreferences;

    public final AccountSettingsBinding myAccountUserOptions;

    private MyAccountBinding(CoordinatorLayout rootView, AppBarLayout appbar,
            ImageView coverImage, FrameLayout accountContainer,
            LinearLayout extras, LinearLayout items,
            DevOptionsBinding myAccountExtras,
            AboutBinding myAccountPreferences,
            AccountSettingsBinding myAccountUserOptions,
            CoordinatorLayout overlayLayout, NestedScrollView scrollView,
            RootViewBinding tlbMyAccount) {
        this.coverImage = coverImage;
        this.accountContainer = accountContainer;
        this.extrasLayout = extras;
        this.myAccountExtras = myAccountExtras;
        this.myAccountPreferences = myAccountPreferences;
        this.myAccountUserOptions = myAccountUserOptions;
    }

    public static MyAccountBinding bind(View rootView) {
        int id = IdRes.appbar;
        AppBarLayout appbar = (AppBarLayout) ChildViews.find(rootView, id);
        if (appbar != null) {
            // Optional view: no null check.
            ImageView coverImage = (ImageView) ChildViews.find(rootView, IdRes.divFirstDivider);
            id = IdRes.flSsoAccountContainer;
            FrameLayout accountContainer = (FrameLayout) ChildViews.find(rootView, id);
            if (accountContainer != null) {
                id = IdRes.llExtras;
                LinearLayout extras = (LinearLayout) ChildViews.find(rootView, id);
                if (extras != null) {
                    id = IdRes.llItems;
                    LinearLayout items = (LinearLayout) ChildViews.find(rootView, id);
                    if (items != null) {
                        id = IdRes.llMyAccountExtras;
                        // From here each include is bound right after it is found, so a view
                        // missing inside DevOptionsBinding, AboutBinding or AccountSettingsBinding
                        // throws from that class with its own ID before later top-level views are
                        // checked.
                        View llMyAccountExtras = ChildViews.find(rootView, id);
                        if (llMyAccountExtras != null) {
                            DevOptionsBinding myAccountExtras = DevOptionsBinding.bind(llMyAccountExtras);
                            id = IdRes.llMyAccountPreferences;
                            View llMyAccountPreferences = ChildViews.find(rootView, id);
                            if (llMyAccountPreferences != null) {
                                AboutBinding myAccountPreferences = AboutBinding.bind(llMyAccountPreferences);
                                id = IdRes.llMyAccountUserOptions;
                                View llMyAccountUserOptions = ChildViews.find(rootView, id);
                                if (llMyAccountUserOptions != null) {
                                    AccountSettingsBinding myAccountUserOptions = AccountSettingsBinding.bind(llMyAccountUserOptions);
                                    // The root cast comes after all three sections are bound; a
                                    // wrong root type raises ClassCastException at this point.
                                    CoordinatorLayout overlayLayout = (CoordinatorLayout) rootView;
                                    id = IdRes.scrollView;
                                    NestedScrollView scrollView = (NestedScrollView) ChildViews.find(rootView, id);
                                    if (scrollView != null) {
                                        id = IdRes.tlbMyAccount;
                                        View tlbMyAccount = ChildViews.find(rootView, id);
                                        if (tlbMyAccount != null) {
                                            // tlbMyAccount is already known to be non-null, so
                                            // RootViewBinding.bind cannot throw its null error
                                            // here.
                                            RootViewBinding tlbMyAccountBinding = RootViewBinding.bind(tlbMyAccount);
                                            return new MyAccountBinding(overlayLayout, appbar, coverImage, accountContainer, extras, items, myAccountExtras, myAccountPreferences, myAccountUserOptions, overlayLayout, scrollView, tlbMyAccountBinding);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // id holds the last top-level ID looked up, so the message names the first missing view
        // among those checked in this method; for example, a missing scroll view leaves id at
        // IdRes.scrollView.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

}

package com.solrodor.news;

import com.solrodor.news.ui.article.fragment.ArticleDetailInjector;
import com.solrodor.news.ui.gallery.detail.GalleryDetailFragmentInjector;
import com.solrodor.news.ui.topic.main.fragment.TopicMainFragmentInjector;
import com.jaltevio.discover.DiscoverFragmentInjector;
import com.jaltevio.myaccount.ui.AccountSettingsFragmentInjector;
import com.jaltevio.myaccount.ui.MyAccountFragmentInjector;
import com.jaltevio.sso.data.email.RegisterEmailFragmentInjector;

import dagger.hilt.android.internal.managers.ViewComponentManager;

import author.AuthorFragmentInjector;
import author.AuthorListFragmentInjector;

import bookmarksui.BookmarksFragmentInjector;

import app.ads2.TopicTeaserListFragmentInjector;

import following.FollowingFragmentInjector;

import listing.ListingFragmentInjector;

import tags.TagsFragmentInjector;

/** Entry points used to inject the app's fragments. */
public abstract class FragmentEntryPointsBase
    implements ArticleDetailInjector,
        AuthorFragmentInjector,
        AuthorListFragmentInjector,
        GalleryDetailFragmentInjector,
        TopicTeaserListFragmentInjector,
        TopicMainFragmentInjector,
        BookmarksFragmentInjector,
        ListingFragmentInjector,
        DiscoverFragmentInjector,
        FollowingFragmentInjector,
        TagsFragmentInjector,
        MyAccountFragmentInjector,
        AccountSettingsFragmentInjector,
        RegisterEmailFragmentInjector,
        dagger.hilt.android.components.FragmentComponent,
        dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.FragmentEntryPoint,
        ViewComponentManager.ViewWithFragmentComponentBuilderEntryPoint,
        dagger.hilt.internal.GeneratedComponent {}

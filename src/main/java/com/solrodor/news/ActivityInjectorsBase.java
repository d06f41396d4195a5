package com.solrodor.news;

import com.solrodor.news.integration.discover.FollowedContentActivityInjector;
import com.solrodor.news.integration.feedback.FeedbackActivityInjector;
import com.solrodor.news.ui.article.pager.ArticleDetailInjector;
import com.solrodor.news.ui.article.single.SingleArticleInjector;
import com.solrodor.news.ui.devoptions.DeveloperOptionsInjector;
import com.solrodor.news.ui.devoptions.RemoteConfigInjector;
import com.solrodor.news.ui.devoptions.dbhealth.DbHealthInjector;
import com.solrodor.news.ui.externallink.ExternalLinkInjector;
import com.solrodor.news.ui.gallery.detail.GalleryDetailActivityInjector;
import com.solrodor.news.ui.gallery.list.PhotoGalleryActivityInjector;
import com.solrodor.news.ui.linkdispatcher.LinkDispatcherInjector;
import com.solrodor.news.ui.termspolicy.TermsPolicyInjector;
import com.solrodor.news.ui.topic.detail.TopicDetailInjector;
import com.solrodor.news.ui.topic.main.activity.MainMirrorInjector;
import com.jaltevio.sso.data.email.LoginOrRegisterActivityInjector;
import com.jaltevio.sso.data.email.LoginEmailActivityInjector;
import com.jaltevio.sso.data.email.RegisterActivityInjector;
import com.jaltevio.sso.data.email.RegisterEmailActivityInjector;
import com.jaltevio.sso.data.email.forgotpassword.ForgotPasswordInjector;
import com.jaltevio.sso.profile.ProfileInjector;
import com.jaltevio.tutorial.ui.TutorialInjector;

import dagger.hilt.android.internal.managers.ViewComponentManager;

/** Entry points used to inject the app's activities. */
public abstract class ActivityInjectorsBase
    implements FollowedContentActivityInjector,
        FeedbackActivityInjector,
        ArticleDetailInjector,
        SingleArticleInjector,
        DeveloperOptionsInjector,
        RemoteConfigInjector,
        DbHealthInjector,
        ExternalLinkInjector,
        GalleryDetailActivityInjector,
        PhotoGalleryActivityInjector,
        LinkDispatcherInjector,
        TermsPolicyInjector,
        TopicDetailInjector,
        MainMirrorInjector,
        LoginEmailActivityInjector,
        LoginOrRegisterActivityInjector,
        RegisterActivityInjector,
        RegisterEmailActivityInjector,
        ForgotPasswordInjector,
        ProfileInjector,
        TutorialInjector,
        dagger.hilt.android.components.ActivityComponent,
        dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.ActivityEntryPoint,
        dagger.hilt.android.internal.managers.FragmentComponentManager.FragmentComponentBuilderEntryPoint,
        ViewComponentManager.ViewComponentBuilderEntryPoint,
        dagger.hilt.internal.GeneratedComponent {}

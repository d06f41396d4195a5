/*
 * Intercepts link taps in an article WebView and reports page events to an ArticleWebViewCallback.
 * shouldOverrideUrlLoading drops taps that come within one second of the previous one. When
 * interception is on and the url is not a widget url, it uses ArticleUrlProcessor and
 * DomainChecker to route the link to linkHandler or to onSameArticle. urlHandled is cleared on
 * each page start and set when a link is handed off, so onPageFinished reports onPageLoaded only
 * for loads the WebView performed itself. After release, taps make shouldOverrideUrlLoading call
 * stopLoading.
 */
package com.solrodor.news.utils;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.jaltevio.renfrewshirelive.R;
import com.trinitymirror.remote.util.ArticleUrlProcessor;

import locator.ServiceLocator;

public class ArticleWebViewClient extends WebViewClient {

	private ArticleLinkHandler linkHandler;
	/**
	 * Becomes true only through enableLinkInterception; until then every link that passes the
	 * debounce loads inside the WebView.
	 */
	private boolean linkInterceptEnabled;

	private ArticleWebViewCallback callback;

	private boolean urlHandled;
	/**
	 * Time in elapsedRealtime milliseconds of the last navigation that passed the debounce; it
	 * starts at 0.
	 */
	private long lastNavigationTime = 0L;

	/**
	 * Used on each intercepted tap to look up DomainChecker.
	 */
	private final ServiceLocator serviceLocator = new ServiceLocator();

	private void openUrlInApp(final String url) {
		linkHandler.openUrl(url, true);
	}

	private void openArticleOrUrl(String url, String articleId) {
		// Example: articleId "12345" goes to openArticle, while "" or "abc" goes to openUrl with
		// forceOpenInApp false.
		if (TextUtils.isEmpty(articleId) || !isNumeric(articleId)) {
			linkHandler.openUrl(url, false);
		} else {
			linkHandler.openArticle(url, articleId);
		}
	}

	private boolean isWidgetUrl(WebView view, String url) {
		// Returns true only when the article_widgetId resource is non-empty, the url contains it
		// and the url is not a gallery; such urls bypass interception.
		Resources res = view.getContext().getResources();
		String widgetId = res.getString(R.string.article_widgetId);
		return !widgetId.isEmpty()
				&& url.contains(widgetId)
				&& !url.contains(res.getString(R.string.image_gallery_type));
	}

	private static boolean isNumeric(String value) {
		// Accepts an optional sign, digits and an optional decimal part: "-3" and "12.5" match,
		// "12a" does not. The empty string also matches, which is why openArticleOrUrl checks for
		// empty first.
		return value.matches("[+-]?\\d*(\\.\\d+)?");
	}

	public ArticleLinkHandler getLinkHandler() {
		return linkHandler;
	}

	public void release() {
		callback = null;
		linkHandler = null;
	}

	public void setLinkHandler(ArticleLinkHandler linkHandler) {
		this.linkHandler = linkHandler;
	}

	public void setCallback(ArticleWebViewCallback callback) {
		this.callback = callback;
	}

	public void enableLinkInterception() {
		this.linkInterceptEnabled = true;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		// Skipped when shouldOverrideUrlLoading already handed this navigation to linkHandler.
		if (callback != null && !urlHandled)
			callback.onPageLoaded();
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
		urlHandled = false;
	}

	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		// Host-lookup failures return early and are never reported through onLoadError.
		if (errorCode == WebViewClient.ERROR_HOST_LOOKUP) {
			return;
		}
		if (callback != null)
			callback.onLoadError();
	}

	@Override
	@TargetApi(Build.VERSION_CODES.O)
	public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
		// Returning true tells the WebView that the app dealt with the lost renderer. With no
		// callback it returns true, so losing the renderer does not end the app process.
		return callback == null || callback.onRenderGone(detail.didCrash());
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// linkHandler is null after release; loading is stopped and no handler is called.
		if (linkHandler == null) {
			view.stopLoading();
			return false;
		}

		// Ignore navigation events that arrive within 1s of the previous one.
		if (Math.abs(SystemClock.elapsedRealtime() - lastNavigationTime) < 1000) {
			// Returning true swallows the repeat tap: it neither loads nor reaches linkHandler.
			return true;
		}

		// Recorded before the interception check, so even a navigation left to the WebView starts
		// a new one-second window.
		lastNavigationTime = SystemClock.elapsedRealtime();

		if (linkInterceptEnabled && !isWidgetUrl(view, url)) {
			Context context = view.getContext();

			final String expressDomain = context.getString(R.string.express_domain);
			ArticleUrlProcessor urlProcessor = new ArticleUrlProcessor(url, expressDomain);
			String siteDomain = urlProcessor.getDomain();
			DomainChecker domainChecker = serviceLocator.get(DomainChecker.class);
			boolean shouldOpenInApp = domainChecker.isInternalDomain(siteDomain, true);

			if (shouldOpenInApp) {
				// Galleries on internal domains open through openUrl with forceOpenInApp true.
				if (url.contains(context.getString(R.string.image_gallery_type))) {
					openUrlInApp(url);
				} else {
					String articleId = urlProcessor.getArticleId();
					// The link's article id is compared with that of the page currently shown, so
					// a link to the same article triggers onSameArticle instead of reopening it.
					ArticleUrlProcessor sourceUrlProcessor = new ArticleUrlProcessor(view.getUrl(), expressDomain);
					String sourceArticleId = sourceUrlProcessor.getArticleId();
					if (sourceArticleId.equals(articleId)) {
						callback.onSameArticle();
					} else {
						openArticleOrUrl(url, articleId);
					}
				}
			} else {
				// Links on other domains also go to openUrl with forceOpenInApp true.
				openUrlInApp(url);
			}

			// Stops onPageFinished from reporting onPageLoaded for this handed-off navigation.
			urlHandled = true;
			return true;
		}

		return false;
	}

	@Override
	@SuppressLint("NewApi")
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
		// Same host-lookup filtering as the older overload, reading the code from the
		// WebResourceError.
		if (error.getErrorCode() == WebViewClient.ERROR_HOST_LOOKUP) {
			return;
		}
		if (callback != null)
			callback.onLoadError();
	}

	public interface ArticleWebViewCallback {
		void onPageLoaded();
		void onLoadError();
		boolean onRenderGone(boolean didCrash);
		void onSameArticle();
	}

}

/*
 * Activity that shows the event pages in a WebView. onCreate either builds the view tree in code
 * or inflates a layout named by the caller. It then sets EventWebClient to handle links, and sets
 * ChromeClient, whose progress messages reach ProgressHandler through the callback field. Last, it
 * loads the init page with the user id from the intent. Back presses lead to the event list page
 * rather than stepping through history.
 */
package kr.co.dratenex.withmobsdk;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CacheManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import java.lang.reflect.Method;

import kr.co.dratenex.withmobsdk.callback.Marker;

/*
 * 이벤트 페이지를 웹뷰로 보여주는 액티비티
 * 
 */
public class DrateNexView extends Activity {
	// 로그용 태그
	private static final String TAG = DrateNexView.class.getName();

	/**
	 * Stays null when the caller's layout has no view with the given id, and onCreate then
	 * finishes early.
	 */
	private WebView webView = null;
	// 오류 리스너
	private Marker errorListener;

	private String userId;

	// 페이지 로딩 중 표시되는 오버레이
	RelativeLayout loadingOverlay;

	/**
	 * On the list page itself the activity closes. On any other page with history, the list page
	 * is reloaded instead of going back one step. With no web view, no URL or no history, the
	 * default back handling runs.
	 */
	@Override
	public void onBackPressed() {
		if (this.webView != null) {
			String sUrl = this.webView.getUrl();
			if (sUrl != null) {
				if (sUrl
						.startsWith("http://event.promo.example/proc/procAll.php?act=allvent")) {
					super.onBackPressed();
					return;
				}
				if (this.webView.canGoBack()) {
					this.webView
							.loadUrl("http://event.promo.example/proc/procAll.php?act=allvent&uid="
									+ this.userId + "&ver=3000");
					return;
				}
			}
		}
		super.onBackPressed();
	}

	/**
	 * 화면과 웹뷰를 초기화하고 초기 페이지를 연다.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		this.errorListener = SdkHolder.getListener();

		try {
			Intent i = getIntent();

			this.userId = i.getStringExtra("dratenex_uid");
			// The layout built in code is the default when the extra is absent. False switches to
			// the caller's layout_web resource and id_webview view id.
			if (i.getBooleanExtra("KEY_INTENT_CREATEVIEW_MODE", true)) {
				RelativeLayout relativeLayout = new RelativeLayout(this);
				RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.MATCH_PARENT);
				LinearLayout linearLayout = new LinearLayout(this);
				linearLayout.setOrientation(LinearLayout.VERTICAL);
				linearLayout.setLayoutParams(new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.MATCH_PARENT));

				// The overlay starts hidden and ProgressHandler toggles it. It is created only in
				// this branch, so with a caller layout it stays null and progress messages change
				// nothing.
				loadingOverlay = new RelativeLayout(this);
				loadingOverlay.setBackgroundColor(Color.argb(10, 0, 0, 0));
				loadingOverlay.setVisibility(View.GONE);

				ProgressBar loadingBar = new ProgressBar(this, null,
						android.R.attr.progressBarStyle);
				RelativeLayout.LayoutParams loadingBarParams = new RelativeLayout.LayoutParams(
						ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.WRAP_CONTENT);
				loadingBarParams.addRule(RelativeLayout.CENTER_IN_PARENT);
				loadingOverlay.addView(loadingBar, loadingBarParams);
				relativeLayout.addView(loadingOverlay, layoutParams);

				this.webView = new WebView(this);
				this.webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);

				LinearLayout.LayoutParams webViewParams = new LinearLayout.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.MATCH_PARENT);
				linearLayout.addView(this.webView, webViewParams);

				// Index 0 puts the web view container beneath the overlay, which was added first
				// and so draws on top.
				relativeLayout.addView(linearLayout, 0, layoutParams);

				this.setContentView(relativeLayout);
			} else {
				// Both ids default to 0 when missing. An unknown layout makes setContentView
				// throw, which the catch absorbs, and an unmatched view id makes findViewById
				// return null; either way webView stays null and the activity finishes below.
				int layout_id = i.getIntExtra("layout_web", 0);
				int webview_id = i.getIntExtra("id_webview", 0);
				this.setContentView(layout_id);
				this.webView = (WebView) this.findViewById(webview_id);
			}
		} catch (Exception e) {
			if (this.errorListener != null)
				e.getMessage();
		}
		// layout_web 또는 id_webview가 없거나 잘못되어 웹뷰가 없으면 닫는다
		if (this.webView == null) {
			Log.e(TAG, "No WebView: check layout_web and id_webview");
			finish();
			return;
		}

		EventWebClient webClient = new EventWebClient(this, this.userId);
		webClient.setBaseUrl("http://event.promo.example" + "/proc/procAll.php");
		webClient.setErrorListener(this.errorListener);

		ChromeClient chromeClient = new ChromeClient();
		chromeClient.setListener(this.errorListener);
		// callback is a field initialised with the instance, so it is already set here. The
		// Handler uses the looper of the thread running onCreate, so overlay changes happen on the
		// UI thread.
		chromeClient.setHandler(new Handler(this.callback));

		this.webView.setWebViewClient(webClient);
		this.webView.setWebChromeClient(chromeClient);
		this.webView.getSettings().setJavaScriptEnabled(true);
		this.webView.getSettings().setDatabaseEnabled(true);
		this.webView.getSettings().setDatabasePath("data/data/kr.co.ww/databases");
		this.webView.getSettings().setDomStorageEnabled(true);
		this.webView.getSettings().setLoadsImagesAutomatically(true);
		this.webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
		this.webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		this.webView.getSettings().setSupportZoom(false);
		this.webView.getSettings().setAllowFileAccess(true);
		this.webView.getSettings().setSupportMultipleWindows(false);
		this.webView.getSettings().setAppCacheEnabled(true);
		this.webView.getSettings().setAppCachePath("");
		this.webView.getSettings().setAppCacheMaxSize(5*1024*1024);
		this.webView.setHorizontalScrollBarEnabled(false);
		this.webView.setVerticalScrollBarEnabled(false);
		
		// 숨겨진 CacheManager.setCacheDisabled(true)를 리플렉션으로 호출
		try {
			// Any failure here, including the method not existing on the running platform, is
			// ignored so the page still loads.
			Method m = CacheManager.class.getDeclaredMethod("setCacheDisabled", Boolean.TYPE);
			m.setAccessible(true);
			m.invoke(null, true);
		} catch (Throwable ignored) {
		}

		// The init request carries the user id and the same ver=3000 value that the other
		// event-server requests use.
		this.webView.loadUrl("http://event.promo.example" + "/proc/procAll.php"
				+ "?act=init&uid=" + this.userId + "&ver=3000");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Holds this activity so ProgressHandler can reach loadingOverlay.
	 */
	Handler.Callback callback = new ProgressHandler(this);
}

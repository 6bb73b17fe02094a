/*
 * Passes page-loading progress to an optional Handler as an empty message whose what field is the
 * percentage, keeps the default alert handling and only stores the listener.
 */
package kr.co.dratenex.withmobsdk;

import android.os.Handler;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import kr.co.dratenex.withmobsdk.callback.Marker;

/*
 * 크롬 처리를 담당한다. 로딩 진행률을 Handler로 전달한다.
 * 
 */
public final class ChromeClient extends WebChromeClient {
	private Handler handler;

	public final void setHandler(Handler handler) {
		this.handler = handler;
	}

	private Marker listener;
	

	public final void setListener(Marker marker) {
		this.listener = marker;
	}

	@Override
	public final boolean onJsAlert(WebView webView, String url, String message,
			JsResult result) {
		return super.onJsAlert(webView, url, message, result);
	}
	
	@Override
	public final void onProgressChanged(WebView webView, int newProgress) {
		if (this.handler != null) {
			// Progress (0 to 100) travels in Message.what, which ProgressHandler compares with
			// 100.
			this.handler.sendEmptyMessage(newProgress);
		}
		super.onProgressChanged(webView, newProgress);
	}

}

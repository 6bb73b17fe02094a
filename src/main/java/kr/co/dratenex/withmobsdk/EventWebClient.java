package kr.co.dratenex.withmobsdk;

import android.content.Context;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import kr.co.dratenex.withmobsdk.callback.Marker;

/*
 * 웹뷰 클라이언트. dratenex:// 링크와 응모 처리를 담당한다.
 * 
 */
public final class EventWebClient extends WebViewClient {
	// uid 설명 : 사용자 정의 아이디
	String uid;
	// rtToken 설명 : AES 암호화 후 Hex로 변환한 전화번호
	String rtToken;
	// name 설명 : name 파라미터 값
	String name;
	// actionUrl 설명 : 응모처리 후 이동
	String actionUrl;
	// telno 설명 : 전화번호
	String telno;
	// 오류 리스너
	Marker errorListener;
	/**
	 * Script URL that list-page and insert requests are built on; DrateNexView sets it before the
	 * first page loads.
	 */
	String baseUrl;
	// cidx 설명 : cidx 파라미터 값
	String cidx;

	/**
	 * Each accepted form replaces this with a new thread, without waiting for the previous one.
	 */
	private InsertThread insertThread;

	private Context context;
	// TAG 설명 : 로그용 태그
	static final String TAG = WebViewClient.class.getName();
	// lastUrl 설명 : 마지막으로 연 clkchk URL
	private String lastUrl;

	/**
	 * 메서드 설명 : 웹뷰 클라이언트 생성
	 * 
	 * @param context
	 *            : 메인 액티비티
	 * @param uid
	 *            : 사용자 아이디
	 */
	public EventWebClient(Context context, String uid) {
		this.context = context;
		this.insertThread = null;
		this.rtToken = "";
		this.uid = uid;
		this.cidx = "";
		this.telno = "";
	}

	/**
	 * 메서드 설명 : 특정 param의 값을 가져옴
	 * 
	 * @param url
	 *            : URL
	 * @param key
	 *            : 파라메터 키
	 * @return : 파라메터 값
	 */
	private static String extractParam(String url, String key) {
		String result = null;
		// This is a plain substring search, so the first place key appears wins, whether or not it
		// is a parameter name.
		int index = url.indexOf(key);

		if (index == -1) {
			result = null;
		} else {
			// Skips the key and one more character, taken to be '='. For example,
			// "a?cidx=7&telno=010" with key "cidx" gives "7".
			result = url.substring(index + key.length() + 1);

			index = result.indexOf("&");
			if (index >= 0)
				result = result.substring(0, index);
		}
		return result;
	}

	public final void setBaseUrl(String url) {
		this.baseUrl = url;
	}

	public final void setErrorListener(Marker marker) {
		this.errorListener = marker;
	}

	@Override
	public final void onReceivedError(WebView webView, int errorCode,
			String description, String failingUrl) {
		super.onReceivedError(webView, errorCode, description, failingUrl);
		if (this.errorListener != null) {
			String message = "WebView Received errorCode : "
					+ errorCode + " , description : " + description
					+ " , failUrl : " + failingUrl;
		}
	}

	@Override
	public final void onScaleChanged(WebView webView, float oldScale,
			float newScale) {
		super.onScaleChanged(webView, oldScale, newScale);
	}

	@Override
	public final boolean shouldOverrideUrlLoading(WebView view, String url) {
		boolean result = false;

		// Returning true for a handled URL stops the WebView from loading it itself.
		if (url.equals("dratenex://close")) {
			view.stopLoading();

			if (this.context instanceof DrateNexView) {
				((DrateNexView) this.context).finish();
			}
			result = true;
		} else if (url.equals("dratenex://prev")) {
			if (view.canGoBack()) {
				view.goBack();
			}
			result = true;
		} else if (url.equals("dratenex://next")) {
			if (view.canGoForward()) {
				view.goForward();
			}
			result = true;
		} else if (url
				.startsWith("http://event.promo.example/proc/procAll.php?act=clkchk")
				&& url.indexOf("&ver") == -1) {
			// Only clkchk URLs without &ver reach this branch. The rewritten URL contains &ver, so
			// when it comes back here it goes to the final branch instead of looping.
			String telNumber = PhoneUtils.getPhoneNumber(this.context);

			AesEncryptor aes = new AesEncryptor();

			String rtParam = "";

			try {
				// With no device number the empty string makes encrypt throw, and rt is then sent
				// empty.
				rtParam = AesEncryptor.toHex(aes.encrypt(telNumber));
			} catch (Exception e) {
			}
			view.loadUrl(url + "&rt=" + rtParam + "&ver=" + "3000");

			// InsertThread later fetches this page to read the encoding it declares.
			lastUrl = url + "&rt=" + rtParam + "&ver=" + "3000";
			result = true;
		} else if (url.startsWith("dratenex://")) {
			// cidx is kept only when present and non-empty, so an earlier value survives a link
			// without one.
			String cidxParam = extractParam(url, "cidx");
			if ((cidxParam != null) && (cidxParam.length() > 0)) {
				this.cidx = cidxParam;
			}
			String telnoParam = extractParam(url, "telno");
			// Without telno, or later without name, the link is consumed and nothing is submitted.
			if (telnoParam == null) {
				result = true;
			} else {
				this.telno = telnoParam;
				String actionurlParam = extractParam(url, "actionurl");
				if (actionurlParam != null) {
					this.actionUrl = actionurlParam;
					// Replacing the action URL with "0" keeps its own parameters, such as a name
					// inside it, from matching the next search.
					url = url.replace(actionurlParam, "0");
				}
				String nameParam = extractParam(url, "name");
				if (nameParam == null) {
					result = true;
				} else {
					this.name = nameParam;
					int index = url.indexOf("?");
					// Without a '?' the result stays false and the WebView handles the link
					// itself.
					if (index >= 0) {

						String telNumber = PhoneUtils.getPhoneNumber(this.context);

						AesEncryptor aes = new AesEncryptor();

						// 단말기 번호와 입력 번호가 다르면 응모하지 않았음을 알리고 목록으로 이동
						if (!(telnoParam.equals(telNumber))) {
							view.loadUrl("javascript:alert('단말기 번호와 입력 번호가 달라 응모되지 않았습니다.');");
							view.loadUrl(this.baseUrl + "?" + "act=allvent"
									+ "&uid=" + this.uid + "&ver=" + "3000");
							result = true;
						} else {
							try {
								this.rtToken = AesEncryptor.toHex(aes
										.encrypt(telNumber));
							} catch (Exception e) {
								this.rtToken = "";
							}

							// The fields are written before start, so the new thread sees them.
							this.insertThread = new InsertThread(this, url,
									this.lastUrl);
							this.insertThread.start();

							// The success alert is shown as soon as the thread starts, before the
							// server has answered.
							view.loadUrl("javascript:alert('정상적으로 입력 되었습니다.');");
							view.loadUrl(this.baseUrl + "?" + "act=allvent"
									+ "&uid=" + this.uid + "&ver=" + "3000");
							result = true;
						}
					}
				}
			}
		} else {
			// Loading the URL here and returning true keeps navigation inside this WebView.
			view.loadUrl(url);
			result = true;
		}
		return result;
	}
}

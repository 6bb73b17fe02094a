/*
 * Sends one entry in the background. The constructor works out where to report success. run
 * fetches the saved clkchk page to find its declared encoding and re-encodes the name when that
 * encoding is not UTF. It then sends the insert request built from the owner's fields and, if the
 * reply contains SUCCESS, sends a GET to the redirect URL with dratenex_ret=Y. Failures are logged
 * or dropped, and nothing is reported to the web view.
 */
package kr.co.dratenex.withmobsdk;

import android.util.Log;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

/*
 * 메서드 설명 : 응모 처리를 위한 쓰레드
 * 
 */
final class InsertThread extends Thread {
	// owner 설명 : 응모 정보를 가진 웹뷰 클라이언트
	final EventWebClient owner;
	// url 설명 : URL
	String url;
	String redirectUrl;
	String pageUrl;

	/**
	 * 메서드 설명 : 응모 쓰레드 생성
	 * 
	 * @param owner
	 *            : 응모 정보를 가진 웹뷰 클라이언트
	 * @param url
	 *            : url
	 * @param pageUrl
	 *            : 문자셋 확인용 페이지 URL
	 */
	public InsertThread(EventWebClient owner, String url, String pageUrl) {
		this.owner = owner;
		this.url = url;
		this.pageUrl = pageUrl;
		if ((owner.actionUrl != null) && (owner.actionUrl.length() > 0)) {
			// The decoded value is written back into the owner and stays there.
			owner.actionUrl = URLDecoder.decode(owner.actionUrl);
			this.redirectUrl = url.replace(
					"dratenex://event.promo.example/proc/landing.php",
					owner.actionUrl);
		} else {
			// "dratenex://" 접두어(11자)를 "http://"로 바꾼다
			this.redirectUrl = "http://" + url.substring(11);
		}
	}

	@Override
	public final void run() {
		super.run();
		try {
			// 페이지의 enc='...' 값으로 문자셋 확인
			String enc = null;
			HttpClient httpclient = new DefaultHttpClient();
			HttpGet pageRequest = new HttpGet();

			pageRequest.setURI(new URI(this.pageUrl));
			HttpResponse response = httpclient.execute(pageRequest);

			String page = EntityUtils.toString(response.getEntity());

			// Finds the first enc=' marker; pos + 5 skips its five characters, so "enc='euc-kr'"
			// yields "euc-kr".
			int pos = page.indexOf("enc='");
			if (pos != -1) {
				int pos2 = page.indexOf("'", pos + 5);
				if (pos2 != -1) {
					enc = page.substring(pos + 5, pos2);
				}
			}

			// Only a found encoding without "utf" leads to conversion. The name is decoded as
			// EUC-KR and re-encoded with the platform default charset; otherwise it stays as taken
			// from the link.
			if ((enc != null) && (enc.indexOf("utf") == -1)) {
				this.owner.name = URLDecoder.decode(this.owner.name, "euc-kr");
				this.owner.name = URLEncoder.encode(this.owner.name);
			}

			// Every value is joined as stored, with no further encoding.
			String insertUrl = this.owner.baseUrl + "?act=insert" + "&uid="
					+ this.owner.uid + "&cidx=" + this.owner.cidx + "&telno="
					+ this.owner.telno + "&rt=" + this.owner.rtToken + "&ver="
					+ "3000" + "&name=" + this.owner.name;

			HttpGet insertRequest = new HttpGet(insertUrl);
			try {
				HttpResponse res = httpclient.execute(insertRequest);

				HttpEntity entity = res.getEntity();
				if (entity != null) {
					String retVal = EntityUtils.toString(res.getEntity());
					if (retVal.indexOf("SUCCESS") != -1) {
						HttpURLConnection urlcon = null;
						try {
							// Reached only when the reply body contains SUCCESS anywhere.
							URL urlObj = new URL(this.redirectUrl
									+ "&dratenex_ret=" + "Y");
							urlcon = (HttpURLConnection) urlObj
									.openConnection();
							if (urlcon != null) {
								urlcon.setConnectTimeout(10000);
								urlcon.setRequestMethod("GET");
								urlcon.setDoInput(true);
								urlcon.setDoOutput(false);

								// Reading the response code makes the request go out; its value is
								// not checked.
								urlcon.getResponseCode();
							}
						} catch (Exception e) {
							Log.d(EventWebClient.TAG,
									"Exception : " + e.getMessage());
						} finally {
							if (urlcon != null) {
								urlcon.disconnect();
							}
						}
					}
				}
			} catch (ClientProtocolException e) {
				if (this.owner.errorListener != null) {
					e.getMessage();
				}
			} catch (IOException e) {
				if (this.owner.errorListener != null) {
					e.getMessage();
				}
			} catch (Exception e) {
			} finally {
				// Runs whether or not the insert succeeded.
				httpclient.getConnectionManager().shutdown();
			}
		} catch (Exception e) {
			Log.d(EventWebClient.TAG, "Exception : " + e.getMessage());
		}
	}
}

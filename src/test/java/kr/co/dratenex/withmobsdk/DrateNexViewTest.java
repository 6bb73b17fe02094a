/*
 * Robolectric tests for the DrateNexView activity. Each test starts it with a uid extra, a granted
 * phone-state permission and a set line number, then drives its WebView's clients directly to
 * check the URLs it loads, its loading overlay, its back handling and the entries it sends to the
 * local EventServer. The server and a buffer catching everything printed to System.out are shared
 * by all tests, so tests that check the output reset the buffer first.
 */
package kr.co.dratenex.withmobsdk;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import example.promo.EventServer;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class DrateNexViewTest {

	private static final String PROC = "http://event.promo.example/proc/procAll.php";
	private static final String PHONE = "01012345678";
	private static HttpServer server;
	private static PrintStream console;
	/**
	 * Collects the server's "entry ..." and "landing: ..." lines along with anything else printed
	 * during the class. It is never cleared between tests on its own.
	 */
	private static final ByteArrayOutputStream printed = new ByteArrayOutputStream();

	private DrateNexView view;
	private WebView web;

	// The stand-in event server; surefire's hosts file points event.promo.example at this machine.
	@BeforeClass
	public static void startServer() throws Exception {
		// Port 80 matches PROC, whose URL names no port.
		server = EventServer.start(80);
		console = System.out;
		// Autoflush makes each println land in the buffer at once, because the server's threads
		// write while waitPrinted reads from the test thread.
		System.setOut(new PrintStream(printed, true));
	}

	@AfterClass
	public static void stopServer() {
		System.setOut(console);
		server.stop(0);
	}

	@Before
	public void openEventPage() {
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		// The helpers test expects this number to come back from PhoneUtils as PHONE, so
		// "+82-10-1234-5678" turns into "01012345678".
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setLine1Number("+82-10-1234-5678");
		Intent intent = new Intent(app, DrateNexView.class).putExtra("dratenex_uid", "u1");
		// setup() runs the lifecycle through resume, so the init page has already been loaded when
		// each test body starts.
		view = Robolectric.buildActivity(DrateNexView.class, intent).setup().get();
		web = find(view.getWindow().getDecorView());
	}

	/**
	 * A depth-first search that returns the first WebView under v, or null. The instanceof check
	 * in the loop condition stops leaf views from being cast.
	 */
	private static WebView find(View v) {
		if (v instanceof WebView) return (WebView) v;
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			WebView found = find(((ViewGroup) v).getChildAt(i));
			if (found != null) return found;
		}
		return null;
	}

	private boolean open(String url) {
		// Hands the URL straight to the activity's client without loading it; true means the
		// client took the URL itself.
		return shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, url);
	}

	/**
	 * Polls every 20 ms until the text shows up or the time runs out, and returns the whole buffer
	 * either way. When the text never appears, the call blocks for the full time.
	 */
	private static String waitPrinted(String text, long millis) throws InterruptedException {
		for (long end = System.currentTimeMillis() + millis; System.currentTimeMillis() < end && !printed.toString().contains(text); ) {
			Thread.sleep(20);
		}
		return printed.toString();
	}

	@Test
	public void opensTheInitPageWithOverlayAndBackToTheList() {
		ShadowWebView shadow = shadowOf(web);
		assertEquals(PROC + "?act=init&uid=u1&ver=3000", shadow.getLastLoadedUrl());

		// The posted UI work only runs once the main looper is idled. At 40% progress the overlay
		// shows, and at 100% it is gone.
		shadow.getWebChromeClient().onProgressChanged(web, 40);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, view.loadingOverlay.getVisibility());
		shadow.getWebChromeClient().onProgressChanged(web, 100);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.GONE, view.loadingOverlay.getVisibility());

		shadow.setCanGoBack(true);
		// With history present, the first back press loads the event list and keeps the activity.
		// The second one finishes it, even though the shadow still reports canGoBack.
		view.onBackPressed();
		assertEquals(PROC + "?act=allvent&uid=u1&ver=3000", shadow.getLastLoadedUrl());
		assertFalse(view.isFinishing());
		view.onBackPressed();
		assertTrue(view.isFinishing());
	}

	@Test
	public void pageLinks() throws Exception {
		ShadowWebView shadow = shadowOf(web);
		shadow.setCanGoBack(true);
		assertTrue(open("dratenex://prev"));
		assertEquals(1, shadow.getGoBackInvocations());

		assertTrue(open(PROC + "?act=clkchk&uid=u1&cidx=3"));
		// rt is the hex of the AES-encrypted device number, appended before ver.
		String rt = AesEncryptor.toHex(new AesEncryptor().encrypt(PHONE));
		assertEquals(PROC + "?act=clkchk&uid=u1&cidx=3&rt=" + rt + "&ver=3000", shadow.getLastLoadedUrl());

		assertTrue(open("dratenex://close"));
		assertTrue(view.isFinishing());
	}

	@Test
	public void entryWithTheDevicesNumberIsSentThenLands() throws Exception {
		open(PROC + "?act=clkchk&uid=u1&cidx=3");
		String rt = AesEncryptor.toHex(new AesEncryptor().encrypt(PHONE));
		// The entry's number matches the device's, so the client sends it and returns to the list.
		// The insert runs off the test thread, hence the wait of up to 10 s for the landing line.
		assertTrue(open("dratenex://event.promo.example/proc/landing.php?cidx=7&telno=" + PHONE + "&name=Kim"));
		assertEquals(PROC + "?act=allvent&uid=u1&ver=3000", shadowOf(web).getLastLoadedUrl());

		String log = waitPrinted("landing: ", 10000);
		// The entry carries cidx=7 from the landing link, not the 3 of the clkchk before it.
		assertTrue(log, log.contains("entry taken: act=insert&uid=u1&cidx=7&telno=" + PHONE + "&rt=" + rt + "&ver=3000&name=Kim"));
		assertTrue(log, log.contains("landing: dratenex_ret=Y"));
	}

	@Test
	public void entryIsSentWhenThePageHasNoEncodingMarker() throws Exception {
		printed.reset();
		EventWebClient client = (EventWebClient) shadowOf(web).getWebViewClient();
		client.cidx = "7";
		client.telno = PHONE;
		client.name = "Kim";
		// the landing page carries no enc='...' marker
		new InsertThread(client, "dratenex://event.promo.example/proc/landing.php?cidx=7", "http://event.promo.example/proc/landing.php").run();
		assertTrue(printed.toString(), printed.toString().contains("entry taken: act=insert&uid=u1&cidx=7&telno=" + PHONE));
	}

	@Test
	public void entryWithAnotherNumberIsNotSent() throws Exception {
		printed.reset();
		open(PROC + "?act=clkchk&uid=u1&cidx=3");
		assertTrue(open("dratenex://event.promo.example/proc/landing.php?cidx=7&telno=01099999999&name=Kim"));
		assertEquals(PROC + "?act=allvent&uid=u1&ver=3000", shadowOf(web).getLastLoadedUrl());
		// Here the full second passes and the buffer, reset above, is still empty, because a
		// number other than the device's is never sent.
		assertEquals("", waitPrinted("entry", 1000));
	}

	@Test
	public void helpers() throws Exception {
		assertEquals(PHONE, PhoneUtils.getPhoneNumber(RuntimeEnvironment.getApplication()));
		shadowOf((TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE)).setLine1Number(null);
		assertEquals("", PhoneUtils.getPhoneNumber(RuntimeEnvironment.getApplication()));

		// Each byte gives two lowercase hex digits: 0 → "00", 15 → "0f", -1 → "ff".
		assertEquals("000fff", AesEncryptor.toHex(new byte[] {0, 15, -1}));
		assertNull(AesEncryptor.toHex(null));
		AesEncryptor aes = new AesEncryptor();
		// padded with spaces to whole 16-byte blocks, a whole block more when already whole
		assertEquals(16, aes.encrypt(PHONE).length);
		assertArrayEquals(aes.encrypt(PHONE), aes.encrypt(PHONE + "  "));
		// 16 bytes already make a whole block, so the output is 32.
		assertEquals(32, aes.encrypt("0123456789abcdef").length);
		try {
			aes.encrypt("");
			fail();
		} catch (Exception expected) {
			assertEquals("Empty string", expected.getMessage());
		}
	}
}

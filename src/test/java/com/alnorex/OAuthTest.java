/*
 * Robolectric tests of the sign-in web view. Each test opens a WebViewActivity through
 * MainActivity.StartWebView, feeds page starts to its WebViewClient, and then checks two things:
 * the messages the UnityPlayer stub logs under the Unity tag, and whether the activity finishes.
 */
package com.alnorex;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.TextView;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class OAuthTest {
	MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
	WebViewActivity web;
	WebView view;

	void signIn(int platformtype, String url) {
		main.StartWebView(platformtype, url);
		// Builds the web activity from the intent MainActivity started, as the system would launch
		// it.
		web = Robolectric.buildActivity(WebViewActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
		view = web.findViewById(R.id.webView);
	}

	void pageStarted(String url) {
		// Calls the client directly and loads no page, so only the callback's handling of the URL
		// is exercised.
		shadowOf(view).getWebViewClient().onPageStarted(view, url, null);
	}

	static List<ShadowLog.LogItem> unity() {
		return ShadowLog.getLogsForTag("Unity");
	}

	@Test
	public void facebookSignInSendsTheAccessTokenAndCloses() {
		signIn(6, "https://fb.test/oauth");
		assertEquals("Facebook", ((TextView) web.findViewById(R.id.textView1)).getText().toString());
		assertEquals("https://fb.test/oauth", shadowOf(view).getLastLoadedUrl());
		pageStarted("https://cb.test/#access_token=t1&expires=9");
		// The opening message is logged before any page callback, so the token message is the
		// second entry.
		assertEquals("Main Camera.messgae: https://fb.test/oauth", unity().get(0).msg);
		assertEquals("Facebook.AuthCallback: access_token=t1&expires=9", unity().get(1).msg);
		assertTrue(web.isFinishing());
	}

	@Test
	public void twitterSendsTheVerifiedTokenAndOtherPagesNothing() {
		signIn(7, "https://tw.test/auth");
		pageStarted("https://tw.test/login");
		// The login page adds nothing: only the opening message is logged and the activity stays
		// open.
		assertEquals(1, unity().size());
		assertFalse(web.isFinishing());
		pageStarted("https://cb.test/?oauth_token=t2&oauth_verifier=v2");
		assertEquals("Twitter.AuthCallback: oauth_token=t2&oauth_verifier=v2", unity().get(1).msg);
		assertTrue(web.isFinishing());
	}

	@Test
	public void logoutRemovesTheCookies() {
		CookieManager.getInstance().setCookie("https://fb.test", "session=1");
		// 6 is the platform type that shows "Facebook" in the sign-in test above.
		main.Logout(6);
		assertNull(CookieManager.getInstance().getCookie("https://fb.test"));
	}
}

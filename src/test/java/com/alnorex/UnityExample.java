/*
 * Runs the whole app once as a walkthrough that prints instead of asserting. It registers a
 * StoreStandIn as the billing service and signs in to Facebook through the web view. It then
 * drives the ad and price plug-ins as game scripts would.
 */
package com.alnorex;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.android.vending.billing.StoreStandIn;
import com.zennevex.admobplugin.AdBannerViewController;
import com.zennevex.googleplaypricegrabber.PriceGrabber;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

// The start: Android and Unity's part, then the plug-ins called as Unity's scripts would.
@RunWith(RobolectricTestRunner.class)
public class UnityExample {
	@Test
	public void run() throws Exception {
		// Sends Robolectric's log to standard output so the Unity messages and ad requests show
		// while it runs.
		ShadowLog.stream = System.out;
		StoreStandIn store = new StoreStandIn();
		store.addProduct("coins_100", "$0.99");
		store.addProduct("coins_500", "$3.99");
		Intent bind = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
		shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(bind, new ComponentName("com.android.vending", "Store"), store);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

		main.StartWebView(6, "https://www.facebook.com/dialog/oauth?client_id=1");
		WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
		WebView view = web.findViewById(R.id.webView);
		shadowOf(view).getWebViewClient().onPageStarted(view, "https://example.com/#access_token=abc", null);
		main.Logout(6);

		AdBannerViewController ads = new AdBannerViewController();
		ads.InitializeAdMobForAndroid("ca-app-pub-1/2", 5, true);
		ads.AddTestDevice("DEVICE_1");
		ads.RefreshAd();
		ads.ShowAd();
		// Runs the work the ad calls left queued on the main looper.
		shadowOf(Looper.getMainLooper()).idle();

		PriceGrabber prices = new PriceGrabber();
		prices.AddProductToInventory("coins_100");
		prices.AddProductToInventory("coins_500");
		prices.ConnectToStore("PUBLIC_KEY");
		// Waits up to about 2 seconds (200 × 10 ms) for the worker thread's query; " " is the
		// price until it arrives, and each idle lets the posted listener run.
		for (int i = 0; i < 200 && prices.GetItemPrice("coins_100").equals(" "); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// "gems" was never added or stocked, so it prints the blank price.
		for (String sku : new String[] {"coins_100", "coins_500", "gems"})
			System.out.println(sku + ": '" + prices.GetItemPrice(sku) + "'");
	}
}

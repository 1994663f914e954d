/*
 * Robolectric tests of the banner plug-in against the AdView stub, which logs each loadAd under
 * the AdView tag. requests first runs the main looper's queued work, so each check sees the
 * effects of calls the controller posted there.
 */
package com.zennevex.admobplugin;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.alnorex.MainActivity;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AdBannerViewControllerTest {
	/**
	 * Built first so that an activity exists whose content view can receive the controller's
	 * layout, as checked below.
	 */
	Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
	AdBannerViewController ads = new AdBannerViewController();

	static String requests() {
		shadowOf(Looper.getMainLooper()).idle();
		return ShadowLog.getLogsForTag("AdView").toString();
	}

	@Test
	public void tabletBannerIsLaidHiddenThenShownHiddenAndMoved() throws Exception {
		ads.SetAsTablet();
		ads.InitializeAdMobForAndroid("unit", 0, false);
		requests();
		// The banner is the layout's first child and starts hidden until ShowAd.
		View banner = ads.layout.getChildAt(0);
		assertSame(ads.layout, ((ViewGroup) main.findViewById(android.R.id.content)).getChildAt(0));
		assertEquals(Gravity.TOP | Gravity.LEFT, ads.layout.getGravity());
		assertEquals(View.GONE, banner.getVisibility());
		banner.measure(0, 0);
		// A tablet gets the 468-dp-wide banner scaled by density; at a density of 1.5 that
		// measures 702 px.
		assertEquals(Math.round(468 * main.getResources().getDisplayMetrics().density), banner.getMeasuredWidth());
		ads.ShowAd();
		requests();
		assertEquals(View.VISIBLE, banner.getVisibility());
		ads.HideAd();
		requests();
		assertEquals(View.GONE, banner.getVisibility());
		// Position 6 gives bottom-right gravity.
		ads.SetBannerPosition(6);
		assertEquals(Gravity.BOTTOM | Gravity.RIGHT, ads.layout.getGravity());
	}

	@Test
	public void requestNamesTestDevicesOnlyWhenTesting() throws Exception {
		ads.InitializeAdMobForAndroid("unit", 5, true);
		ads.AddTestDevice("D1");
		ads.RefreshAd();
		// In test mode the request lists the emulator before the added devices; a live request
		// lists none even after AddTestDevice.
		assertTrue(requests().contains("loadAd unit, test devices [TEST_EMULATOR, D1]"));
		AdBannerViewController live = new AdBannerViewController();
		live.InitializeAdMobForAndroid("live", 5, false);
		live.AddTestDevice("D2");
		live.RefreshAd();
		assertTrue(requests().contains("loadAd live, test devices []"));
	}

	@Test
	public void failedRequestIsLoggedAndRetriedUntilCancelled() throws Exception {
		// Cuts the private static refresh interval to 400 ms by reflection so that a retry comes
		// within the 800 ms sleep; it is set back at the end.
		Field rate = AdBannerViewController.class.getDeclaredField("BANNER_REFRESH_RATE");
		rate.setAccessible(true);
		rate.set(null, 400);
		// An empty ad unit makes the stub fail with INVALID_REQUEST.
		ads.InitializeAdMobForAndroid("", 5, false);
		ads.RefreshAd();
		requests();
		assertTrue(ShadowLog.getLogsForTag("AdBannerViewController").toString().contains("Banner ad error: INVALID_REQUEST"));
		Thread.sleep(800);
		String retried = requests();
		ads.CancelRefreshTimer();
		Thread.sleep(800);
		// Nothing is requested after cancelling: the log is unchanged and holds the first loadAd
		// plus one retry.
		assertEquals(retried, requests());
		assertEquals(2, ShadowLog.getLogsForTag("AdView").size());
		rate.set(null, 300000);
	}
}

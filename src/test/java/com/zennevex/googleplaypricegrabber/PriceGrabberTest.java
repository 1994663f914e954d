/*
 * Robolectric tests of the price plug-in over IabHelper: one with a StoreStandIn bound as the
 * billing service, one with none bound. connect builds MainActivity, adds one product and
 * connects. awaitQueries waits for the worker thread's result by polling the PriceGrabber log.
 */
package com.zennevex.googleplaypricegrabber;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.alnorex.MainActivity;
import com.android.vending.billing.StoreStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class PriceGrabberTest {
	PriceGrabber prices;

	void connect(String sku) {
		// The activity is built for its side effects only; its controller is not kept.
		Robolectric.buildActivity(MainActivity.class).setup();
		prices = new PriceGrabber();
		prices.AddProductToInventory(sku);
		prices.ConnectToStore("KEY");
	}

	static String awaitQueries(int queries) throws InterruptedException {
		// Splitting gives one more piece than there are markers, so the loop ends once more than
		// queries results are logged or about 3 seconds pass; for queries 1, two pieces are
		// needed.
		for (int i = 0; i < 300 && log().split("Query inventory finished").length <= queries; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return log();
	}

	static String log() {
		return ShadowLog.getLogsForTag(PriceGrabber.TAG).toString();
	}

	@Test
	public void pricesComeFromTheStoreAndAgainAfterQueryInventory() throws Exception {
		StoreStandIn store = new StoreStandIn();
		store.addProduct("a", "$1");
		store.addProduct("b", "$2");
		Intent bind = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
		shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(bind, new ComponentName("com.android.vending", "Store"), store);
		connect("a");
		awaitQueries(1);
		assertEquals("$1", prices.GetItemPrice("a"));
		// "b" is stocked but was not requested, so it keeps the blank price.
		assertEquals(" ", prices.GetItemPrice("b"));
		prices.AddProductToInventory("b");
		// Queries again with both products; the second "finished" message marks this result.
		prices.QueryInventory();
		awaitQueries(2);
		assertEquals("$2", prices.GetItemPrice("b"));
	}

	@Test
	public void withoutAStoreSetupAndQueriesFailAndPricesStayBlank() throws Exception {
		connect("a");
		// Runs anything the setup left on the main looper before querying.
		shadowOf(Looper.getMainLooper()).idle();
		prices.QueryInventory();
		String log = awaitQueries(1);
		assertTrue(log, log.contains("Problem setting up In-app Billing") && log.contains("Could not get the inventory"));
		assertEquals(" ", prices.GetItemPrice("a"));
	}
}

// Stand-in for the Play Store's billing service (not rebuilt): answers from a catalogue its caller fills;
// it sells nothing and owns nothing.
package com.android.vending.billing;

import android.os.Bundle;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class StoreStandIn extends IInAppBillingService.Stub {
	private final Map<String, String> prices = new HashMap<String, String>();

	public void addProduct(String productId, String price) {
		prices.put(productId, price);
	}

	@Override
	public int isBillingSupported(int apiVersion, String packageName, String type) {
		return apiVersion == 3 && "inapp".equals(type) ? 0 : 3;
	}

	@Override
	public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) {
		ArrayList<String> details = new ArrayList<String>();
		// Entries hold only productId and price, fewer fields than the store's.
		for (String productId : skusBundle.getStringArrayList("ITEM_ID_LIST"))
			if (prices.containsKey(productId))
				details.add(new JSONObject(Map.of("productId", productId, "price", prices.get(productId))).toString());
		Bundle answer = new Bundle();
		answer.putInt("RESPONSE_CODE", isBillingSupported(apiVersion, packageName, type));
		answer.putStringArrayList("DETAILS_LIST", details);
		return answer;
	}
}

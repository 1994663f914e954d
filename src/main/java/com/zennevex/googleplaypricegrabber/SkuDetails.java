package com.zennevex.googleplaypricegrabber;

import org.json.JSONException;
import org.json.JSONObject;

// A product's details as the store lists them in JSON.
public class SkuDetails {
    String mSku;
    String mPrice;

    /**
     * A missing productId or price throws JSONException. The inventory query reports this as its
     * failure.
     */
    public SkuDetails(String json) throws JSONException {
        JSONObject o = new JSONObject(json);
        mSku = o.getString("productId");
        mPrice = o.getString("price");
    }

    public String getPrice() {
        return mPrice;
    }
}

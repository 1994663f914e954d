package com.zennevex.googleplaypricegrabber;

import java.util.HashMap;
import java.util.Map;

// The products' details that the store listed, by product id.
public class Inventory {
    Map<String, SkuDetails> mSkuMap = new HashMap<String, SkuDetails>();

    public boolean hasDetails(String sku) {
        return mSkuMap.containsKey(sku);
    }

    /**
     * Gives null for a product the store did not list. Use hasDetails to tell first.
     */
    public SkuDetails getSkuDetails(String sku) {
        return mSkuMap.get(sku);
    }
}

/*
 * Lets Unity look up store prices for a list of product SKUs through IabHelper in-app billing.
 * Unity adds SKUs first, then calls ConnectToStore, whose setup callback starts an asynchronous
 * inventory query for those SKUs. mQueryFinishedListener replaces storeInventory with the result
 * on success. GetItemPrice reads whatever inventory is held at that moment, so prices appear only
 * after a query has finished.
 */
package com.zennevex.googleplaypricegrabber;

import android.app.Activity;
import android.util.Log;

import com.unity3d.player.UnityPlayer;

import java.util.ArrayList;

public class PriceGrabber {
    public static final String TAG = "PriceGrabber";
	Activity activity;
    IabHelper m_helper;
    String m_publicKey;
    ArrayList<String> m_skuList = new ArrayList<String>();
    /**
     * Starts empty, so GetItemPrice can be called before any query finishes; until then it reports
     * every SKU as not found.
     */
    Inventory storeInventory = new Inventory();

    // Listener that's called when we finish querying the items and subscriptions we own
    IabHelper.QueryInventoryFinishedListener mQueryFinishedListener = new IabHelper.QueryInventoryFinishedListener() {
        public void onQueryInventoryFinished(IabResult result, Inventory inv) {
            Log.d(TAG, "Query inventory finished.");

            // Is it a failure?
            if (!result.isSuccess()) {
                Log.d(TAG, "Could not get the inventory: " + result);
                // On failure the earlier inventory stays in place.
                return;
            }

            Log.d(TAG, "Got the inventory " + result);

            storeInventory = inv;
        }
    };

    public PriceGrabber()
    {
        Log.d(TAG, "Initializing");
        this.activity = UnityPlayer.currentActivity;
    }

    public void ConnectToStore(String publicKey)
    {
        m_publicKey = publicKey;

        // A new helper replaces any earlier one on each call.
        m_helper = new IabHelper(activity, this.m_publicKey);

        m_helper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
            public void onIabSetupFinished(IabResult result) {
                if (!result.isSuccess()) {
                    Log.d(TAG, "Problem setting up In-app Billing: " + result);
                }
                else
                {                    
                    // We are set up properly so query the inventory
                    Log.d(TAG, "Connected to store");

                    m_helper.queryInventoryAsync(true, m_skuList, mQueryFinishedListener);
                }
            }
        });
    }

    public void AddProductToInventory(String SKU)
    {
        m_skuList.add(SKU);

        Log.d(TAG, "Product added: " + SKU);
    }

    public void QueryInventory()
    {
        // m_helper is created in ConnectToStore, so this must only be called after it.
        m_helper.queryInventoryAsync(true, m_skuList, mQueryFinishedListener);
    }

    public String GetItemPrice(String SKUID)
    {
        Log.d(TAG, "Trying to get product price for " + SKUID);

        // A single space, not null, is returned when the SKU has no details.
        String productPrice = " ";
        
        if ( storeInventory.hasDetails(SKUID) )
        {
            Log.d(TAG, "Price found for " + SKUID);

            productPrice = storeInventory.getSkuDetails(SKUID).getPrice();
        }
        else
        {
            Log.d(TAG, "Product " + SKUID + " was not found!");
        }

        return productPrice;
    }


 
}

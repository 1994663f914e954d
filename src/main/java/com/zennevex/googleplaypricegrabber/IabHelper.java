/*
 * Connects to the Play Store billing service and lists product details. startSetup binds to the
 * service, and the connection callback stores the service interface in mService. The callback then
 * checks in-app billing support and tells the setup listener, which is also told at once if
 * binding fails. queryInventoryAsync should follow a successful setup: a worker thread reads
 * mService, parses each JSON entry into an Inventory keyed by product id, and posts the result to
 * the main thread. mService is shared by the binder callbacks and that worker thread.
 */
package com.zennevex.googleplaypricegrabber;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;

import com.android.vending.billing.IInAppBillingService;

import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

// Talks to the Play Store's in-app billing service (API version 3).
public class IabHelper {
    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    public interface QueryInventoryFinishedListener {
        void onQueryInventoryFinished(IabResult result, Inventory inv);
    }

    static final int API_VERSION = 3;
    static final String ITEM_TYPE_INAPP = "inapp";
    /**
     * Failure code for an unreachable or failing service; being nonzero, it makes
     * IabResult.isSuccess false.
     */
    static final int RESPONSE_ERROR = 6;

    Context mContext;
    IInAppBillingService mService;
    Handler mHandler = new Handler(Looper.getMainLooper());

    public IabHelper(Context ctx, String base64PublicKey) {
        // The application context is kept, which outlives any activity the caller passes.
        mContext = ctx.getApplicationContext();
    }

    public void startSetup(OnIabSetupFinishedListener listener) {
        ServiceConnection connection = new ServiceConnection() {
            public void onServiceDisconnected(ComponentName name) {
                mService = null;
            }

            public void onServiceConnected(ComponentName name, IBinder binder) {
                mService = IInAppBillingService.Stub.asInterface(binder);
                // Starts as the error code, so a null interface or a RemoteException reports
                // failure.
                int response = RESPONSE_ERROR;
                try {
                    if (mService != null) response = mService.isBillingSupported(API_VERSION, mContext.getPackageName(), ITEM_TYPE_INAPP);
                } catch (RemoteException e) {
                    mService = null;
                }
                // A response of 0 gives "Billing set up"; any other, such as 3, gives "Billing
                // unavailable".
                listener.onIabSetupFinished(new IabResult(response, response == 0 ? "Billing set up" : "Billing unavailable"));
            }
        };
        Intent intent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
        intent.setPackage("com.android.vending");
        // When bindService returns false no connection callback follows, so the listener is told
        // here instead.
        if (!mContext.bindService(intent, connection, Context.BIND_AUTO_CREATE))
            listener.onIabSetupFinished(new IabResult(RESPONSE_ERROR, "No billing service"));
    }

    // Off the caller's thread; the listener hears on the main thread.
    public void queryInventoryAsync(boolean querySkuDetails, List<String> moreSkus, QueryInventoryFinishedListener listener) {
        // Copied so later changes to the caller's list don't reach the worker thread; a null list
        // throws here on the caller's thread.
        ArrayList<String> skus = new ArrayList<String>(moreSkus);
        new Thread(() -> {
            Inventory inv = new Inventory();
            // Stays the result when mService is null, that is, before setup connects or after a
            // disconnect.
            IabResult result = new IabResult(RESPONSE_ERROR, "Not connected");
            try {
                if (mService != null) {
                    Bundle query = new Bundle();
                    query.putStringArrayList("ITEM_ID_LIST", skus);
                    Bundle details = mService.getSkuDetails(API_VERSION, mContext.getPackageName(), ITEM_TYPE_INAPP, query);
                    int response = details.getInt("RESPONSE_CODE");
                    // On a nonzero code DETAILS_LIST is not read, so the inventory is empty, but
                    // the result still carries that code.
                    if (response == 0)
                        for (String json : details.getStringArrayList("DETAILS_LIST")) {
                            // A malformed entry throws JSONException, so the result becomes an
                            // error, though entries parsed before it stay in inv.
                            SkuDetails d = new SkuDetails(json);
                            inv.mSkuMap.put(d.mSku, d);
                        }
                    result = new IabResult(response, response == 0 ? "Details listed" : "Details not listed");
                }
            } catch (RemoteException | JSONException e) {
                result = new IabResult(RESPONSE_ERROR, e.toString());
            }
            // Copied to a final local because the lambda can't capture the reassigned result.
            final IabResult r = result;
            // Posted so the listener runs on the main looper whichever thread finished.
            mHandler.post(() -> listener.onQueryInventoryFinished(r, inv));
        }).start();
    }
}

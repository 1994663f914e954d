// Stand-in for the Play Store's in-app billing interface (a billing service, not rebuilt): the two calls used.
package com.android.vending.billing;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IInAppBillingService extends IInterface {
	int isBillingSupported(int apiVersion, String packageName, String type) throws RemoteException;

	Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) throws RemoteException;

	abstract class Stub extends Binder implements IInAppBillingService {
		/**
		 * Unlike AIDL's, gives null for any remote binder.
		 */
		public static IInAppBillingService asInterface(IBinder binder) {
			return binder instanceof IInAppBillingService ? (IInAppBillingService) binder : null;
		}

		@Override
		public IBinder asBinder() {
			return this;
		}
	}
}

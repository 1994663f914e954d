// Stand-in for the AdMob SDK (an ad service, not rebuilt): a solid placeholder of the banner's size;
// loadAd logs the request and reports to the listener (an empty ad unit id fails, any other is received).
package com.google.ads;

import android.app.Activity;
import android.graphics.Color;
import android.util.Log;
import android.view.View;

public class AdView extends View implements Ad {
	private final AdSize adSize;
	private final String adUnitId;
	private AdListener listener;

	public AdView(Activity activity, AdSize adSize, String adUnitId) {
		super(activity);
		this.adSize = adSize;
		this.adUnitId = adUnitId;
		setBackgroundColor(Color.rgb(255, 160, 0));
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float density = getResources().getDisplayMetrics().density;
		setMeasuredDimension(Math.round(adSize.width * density), Math.round(adSize.height * density));
	}

	/**
	 * Answers at once, inside loadAd; the SDK's AdView answers later.
	 */
	public void loadAd(AdRequest request) {
		Log.d("AdView", "loadAd " + adUnitId + ", test devices " + request.testDevices);
		if (adUnitId == null || adUnitId.isEmpty()) listener.onFailedToReceiveAd(this, AdRequest.ErrorCode.INVALID_REQUEST);
		else listener.onReceiveAd(this);
	}
}

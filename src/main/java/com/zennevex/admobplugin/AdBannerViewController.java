package com.zennevex.admobplugin;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.unity3d.player.UnityPlayer;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Banner controller driven from Unity; every view change is posted to the main looper so it runs
 * on the UI thread whatever thread calls in.
 */
public class AdBannerViewController implements AdListener {

	private Activity activity;
	public String adMobID;

  	public int position;

	public LinearLayout layout;
	public boolean isTablet = false;
	public boolean isTesting = false;

	private AdView adView;
	/**
	 * Retry delay in milliseconds: 300000 ms is 5 minutes.
	 */
	private static int BANNER_REFRESH_RATE = 300000;
	private Timer timer;

	private Handler handler = new Handler(Looper.getMainLooper());

	private ArrayList<String> testDevices = new ArrayList<String>();

  class AdPosition {

	static final int TOP_LEFT = 0;
	static final int TOP_CENTER = 1;
	static final int TOP_RIGHT = 2;
	static final int CENTERED = 3;
	static final int BOTTOM_LEFT = 4;
	static final int BOTTOM_CENTER = 5;
	static final int BOTTOM_RIGHT = 6;

  }

	public AdBannerViewController(){
		this.activity = UnityPlayer.currentActivity;
	}

	// Unity will call this in a moment to initialize the Ad properly
	// We pass in the AdMob ID, the position and if it is testing or not in this 
	public void InitializeAdMobForAndroid(String adMobID, int position, boolean isTestAds)
	{
		this.adMobID = adMobID;
        this.position = position;
		this.isTesting = isTestAds;
		
		// isTablet is read only when this posted task runs, so SetAsTablet must be called before
		// it executes.
		handler.post(new Runnable() {
            @Override
            public void run() {

                AddAdView();

            	Log.d("AdBannerViewController", "Banner Ads Initialized");
            }
        });		
	}

	public void SetAsTablet()
	{
		isTablet = true;
	}

	// Add a Testing device so it can be used to test ads
	public void AddTestDevice(String testDeviceID)
	{
		// Ignored unless InitializeAdMobForAndroid was already called with isTestAds true.
		if (isTesting)
		{
			testDevices.add(testDeviceID);
		}
	}

	private void AddAdView() {
	
		Log.d("AdBannerViewController", "Creating Banner View");

		// Create a linear layout we will add the banner ad to.

		layout = new LinearLayout(activity);

		// The layout has to exist before gravity is set; the gravity places the banner inside this
		// full-screen layer.
		SetBannerPosition(this.position);

		// Added on top of the existing content, so the banner overlays it.
		activity.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));

		AdSize adSize;

		if (isTablet)
		{
			adSize = AdSize.IAB_BANNER;
			Log.d("AdBannerViewController", "Using Tablet Size");
		}
		else
		{
			adSize = AdSize.BANNER;
			Log.d("AdBannerViewController", "Using Phone Size");
		}

		// Next we create a AdView which will be what we add a child to the linear layout.
		adView = new AdView(activity, adSize, adMobID);

		// This will allow us to catch events and know if the banner request failed.
		adView.setAdListener(this);

		layout.addView(adView);
		adView.setVisibility(View.GONE);	// Hidden until ShowAd is called.
	}

	// This updates the position of the banner ad
	public void SetBannerPosition(int position)
	{
		Log.d("AdBannerViewController", "Setting the position of the banner ad");

		// Values follow AdPosition; any other value leaves the gravity unchanged.
		switch(position)
		{
			case AdPosition.TOP_LEFT:
				layout.setGravity(Gravity.TOP | Gravity.LEFT);
				break;
			case AdPosition.TOP_CENTER:
				layout.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
				break;
			case AdPosition.TOP_RIGHT:
				layout.setGravity(Gravity.TOP | Gravity.RIGHT);
				break;
			case AdPosition.CENTERED:
				layout.setGravity(Gravity.CENTER);
				break;
			case AdPosition.BOTTOM_LEFT:
				layout.setGravity(Gravity.BOTTOM | Gravity.LEFT);
				break;
			case AdPosition.BOTTOM_CENTER:
				layout.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
				break;
			case AdPosition.BOTTOM_RIGHT:
				layout.setGravity(Gravity.BOTTOM | Gravity.RIGHT);
				break;
			default:
				break;
		}
	}

	/**
	 * adView exists only after the task posted by InitializeAdMobForAndroid has run; posted tasks
	 * run in order, so calling after initialization is enough.
	 */
	public void HideAd()
    {
		handler.post(new Runnable() {
            @Override
            public void run() {

            	adView.setVisibility(View.GONE);
            }
        });		
        
    }
    
    public void ShowAd()
	{
		handler.post(new Runnable() {
            @Override
            public void run() {

            	adView.setVisibility(View.VISIBLE);
    
			}
        });    
	}

	// Method we call to request a new Ad for banners.
	public void RefreshAd()
	{
		// Make sure we cancel the refresh timer first
		CancelRefreshTimer();

		// Posted so loadAd runs on the UI thread, including when the retry timer calls this from
		// its own thread.
		handler.post(new Runnable() {
            @Override
            public void run() {

            	// Request a banner ad
				AdRequest adRequest = new AdRequest();
				
				if (isTesting)
				{
					// In testing mode the emulator is always registered, in addition to any added
					// device IDs.
					adRequest.addTestDevice(AdRequest.TEST_EMULATOR);

					for (String device_id : testDevices)
					{
						adRequest.addTestDevice(device_id);
					}
				}

				// Initiate a generic request to load it with an ad
				adView.loadAd(adRequest);

				Log.d("AdViewController", "Banner Ad Refreshed");

            }
        });	
	}

	// Will destroy the timer so we do not do more requests
	public void CancelRefreshTimer()
	{
		if (timer != null)
		{
			timer.cancel();
			timer = null;
		}
	}


	@Override
	public void onDismissScreen(Ad ad) {

	}

	// This fires if the banner ad fails to request a new ad for some reason.
	@Override
	public void onFailedToReceiveAd(Ad ad, AdRequest.ErrorCode error) {

		Log.d("AdBannerViewController", "Banner ad error: " + error);

		// Start a timer to check when we want to refrest the ad
		if (timer == null)
		{
			// A daemon timer, so it does not keep the process alive. Only one retry is pending at
			// a time, and RefreshAd clears the timer so a later failure can schedule another.
			timer = new Timer(true);
			TimerTask mTask = new TimerTask() {

				@Override
				public void run() {

					RefreshAd();

				}

			};

			// Retry once after 5 minutes
			timer.schedule(mTask, BANNER_REFRESH_RATE);
		}
	}

	@Override
	public void onLeaveApplication(Ad ad) {
		
	}

	@Override
	public void onPresentScreen(Ad ad) {
		
	}

	@Override
	public void onReceiveAd(Ad ad) {

		Log.d("AdBannerViewController", "Banner ad request recieved & ready to be shown");

	}

}

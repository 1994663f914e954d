/*
 * Hosts the Unity player and offers two calls for the game. StartWebView opens WebViewActivity
 * with a platform index and a URL as intent extras, then sends the URL to the Unity object "Main
 * Camera". Logout clears all WebView cookies.
 */
package com.alnorex;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.CookieManager;

import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

public class MainActivity extends UnityPlayerActivity {

	Context mContext = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
	}

	public void StartWebView(int platformtype, String url) {
		// mContext is only set in onCreate, so this must run after the activity has been created.
		Intent intent = new Intent(mContext , WebViewActivity.class);
		intent.putExtra("platformtype", platformtype);
		intent.putExtra("url", url);
		startActivity(intent);

		UnityPlayer.UnitySendMessage("Main Camera", "messgae", url);
	}

	public void Logout(int platformtype) {
		CookieManager.getInstance().removeAllCookie();
	}
}

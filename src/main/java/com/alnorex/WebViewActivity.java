/*
 * Shows a sign-in page in a WebView and watches each page load for an OAuth redirect. onCreate
 * reads the platform index and URL that MainActivity passes as extras, shows the platform's
 * display name and loads the URL. CustomWebViewClient checks every URL as it starts loading. Once
 * a URL holds a token, the part from the token onward goes to that platform's Unity object through
 * AuthCallback, and the activity closes.
 */
package com.alnorex;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.unity3d.player.UnityPlayer;

public class WebViewActivity extends Activity {

	private WebView mWebView;
    private TextView mTextView;
    String oauthUrl;

    static private FrameLayout layout = null;

    public enum PlatformType {
        PLATFORM_SINAWEIBO, //新浪微博
        PLATFORM_TENCENTWEIBO, //腾讯微博
        PLATFORM_RENREN, //人人网
        PLATFORM_KAIXIN, //开心网
        PLATFORM_DOUBAN, //豆瓣网
        PLATFORM_WEIXIN, //微信
        PLATFORM_FACEBOOK, //Facebook
        PLATFORM_TWITTER, //Twitter
        PLATFORM_LINKEDIN, //Linkedin
        PLATFORM_FOURSQUARE, //Foursquare
        PLATFORM_GOOGLEPLUS, //Googleplus
    };
    PlatformType platformType;
    /**
     * Both arrays are indexed by PlatformType ordinal, so their order must follow the enum; for
     * example PLATFORM_TWITTER has ordinal 7 and maps to "Twitter".
     */
    String[] platformGameObjects = {"SinaWeibo", "TencentWeibo", "Renren", "Kaixin", "Douban", "Weixin", "Facebook", "Twitter", "Linkedin", "Foursquare", "GooglePlus"};
    String[] platformNames = {"新浪微博", "腾讯微博","人人网","开心网","豆瓣","微信","Facebook","Twitter","Linkedin","Foursquare","GooglePlus"};

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        mWebView = findViewById(R.id.webView);
        mTextView = findViewById(R.id.textView1 );

        mWebView.getSettings().setSavePassword(false);

        int intType = getIntent().getIntExtra("platformtype", 0);
        // A missing extra gives 0, the first platform; any value outside 0 to 10 throws here.
        platformType = PlatformType.values()[intType];
        mTextView.setText(platformNames[platformType.ordinal()]);
        oauthUrl = getIntent().getStringExtra("url");
        mWebView.loadUrl(oauthUrl);
        
    	mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.setWebViewClient(new CustomWebViewClient());
    }
    
    @Override
    protected void onDestroy() { 
    	super.onDestroy();
    	mWebView = null;
        mTextView = null;
    }
    
    public class CustomWebViewClient extends WebViewClient {

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
             // For a URL such as ...#access_token=abc&expires_in=60, the message is
             // "access_token=abc&expires_in=60", everything from the key onward.
             int index = url.indexOf("access_token");
             if ( index >= 0 ) {
                UnityPlayer.UnitySendMessage(platformGameObjects[platformType.ordinal()], "AuthCallback", url.substring(index));

                finish();
            }
            else if ( url.indexOf("oauth_verifier") >= 0 && (platformType==PlatformType.PLATFORM_TWITTER || platformType==PlatformType.PLATFORM_LINKEDIN) ) {
                index = url.indexOf("oauth_token");
                UnityPlayer.UnitySendMessage(platformGameObjects[platformType.ordinal()], "AuthCallback", url.substring(index));
                finish();
            }
            
            // The page keeps loading even after finish() has been requested.
            super.onPageStarted(view, url, favicon);
        }
    }
}

/*
 * Requests an interstitial tagged "Splash" from Full_Screen_Ads when created and, after a fixed
 * wait, branches on that class's shared static mInterstitialAd. On the ad path the only state
 * passed onward is the fromsplash flag; this screen starts nothing itself there.
 */
package com.sellanor.vpnmaster.activvpnity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.WindowManager;

import com.sellanor.vpnmaster.R;
import com.sellanor.vpnmaster.avpnds.Full_Screen_Ads;

/**
 * Full-screen splash that requests an interstitial, then after 5 s shows it if ready or else opens
 * MainActivity.
 */
public class SplashActivity extends Activity {
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Full screen hides the status bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_vpnlash);
        // The request is made before the timer is set, so the ad has the whole 5 s to load.
        Full_Screen_Ads.Interstitial(this, "Splash");
        start();
        StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
        for (int i = 1; i < 5; i++) {
            Log.d(">>>>>>>..t..", i + " : " + stackTrace[i].toString());
        }
    }

    private void start() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Nothing opens once the user has left the splash.
                if (SplashActivity.this.isFinishing()) return;
                // No ad object, or one not yet loaded, sends the user straight to MainActivity.
                if (Full_Screen_Ads.mInterstitialAd == null || !Full_Screen_Ads.mInterstitialAd.isLoaded()) {
                    SplashActivity.this.startActivity(new Intent(SplashActivity.this, MainActivity.class));
                    SplashActivity.this.finish();
                    return;
                }
                // Set before show() so the flag is already true while the ad is on screen.
                Full_Screen_Ads.fromsplash = true;
                Full_Screen_Ads.mInterstitialAd.show();
                // Finished right after show(), so leaving the ad does not return to the splash.
                SplashActivity.this.finish();
            }
        }, 5000);
    }
}

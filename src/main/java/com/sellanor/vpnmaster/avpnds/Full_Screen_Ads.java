package com.sellanor.vpnmaster.avpnds;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.sellanor.vpnmaster.activvpnity.MainActivity;

/**
 * The app's ad helper: banners shown in a screen's container, and one interstitial at a time.
 */
public class Full_Screen_Ads {

    public static InterstitialAd mInterstitialAd;

    /**
     * Set by the splash before it shows the interstitial; the splash then starts nothing itself, so
     * closing the ad opens the main screen.
     */
    public static boolean fromsplash = false;

    public static void Interstitial(final Activity activity, String from) {
        Log.d(">>>>>_ad", "interstitial requested from " + from);
        mInterstitialAd = new InterstitialAd(activity);
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                if (fromsplash) {
                    fromsplash = false;
                    activity.startActivity(new Intent(activity, MainActivity.class));
                }
            }
        });
        mInterstitialAd.loadAd();
    }

    /**
     * Shows the loaded interstitial; when none is loaded the activity leaves as back would.
     */
    public static void showAdmobInterstitial(Activity activity, int from) {
        Log.d(">>>>>_ad", "interstitial wanted by " + from);
        if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        } else {
            activity.finish();
        }
    }

    public static void google_banner(Activity activity, RelativeLayout layout) {
        showBanner(activity, layout);
    }

    public static void Big_Ad_refreshAd(Activity activity, FrameLayout frameLayout) {
        showBanner(activity, frameLayout);
    }

    public static void small_native(Activity activity, FrameLayout frameLayout) {
        showBanner(activity, frameLayout);
    }

    /**
     * Shows the ad in the container once it loads, and hides the container when none comes.
     */
    private static void showBanner(Activity activity, final ViewGroup container) {
        final AdView adView = new AdView(activity);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                container.removeAllViews();
                container.addView(adView);
                container.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                container.setVisibility(View.GONE);
            }
        });
        adView.loadAd();
    }
}

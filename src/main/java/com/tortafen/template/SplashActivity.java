/*
 * Shows a full-screen splash for five seconds, then opens MainActivity, first showing an
 * interstitial ad if one has finished loading. onCreate starts the ad load and schedules the
 * delayed step on the handler. Both the ad callbacks and that step read and write mInterstitialAd,
 * which stays null until a load succeeds and goes back to null once the ad is dismissed or fails.
 * Whichever way the delayed step ends, it requests a fresh ad and calls goToApp, while onDestroy
 * drops the pending step.
 */
package com.tortafen.template;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

public class SplashActivity extends AppCompatActivity {
    /**
     * Delay in milliseconds before the next screen opens.
     */
    private static final long SPLASH_TIMER = 5000;
    /**
     * Null before a load succeeds, after a failed load, and after the ad is dismissed or fails to
     * show, so a non-null value means an ad is ready to show once.
     */
    private InterstitialAd mInterstitialAd;
    /**
     * Created with the activity on the main thread, so the delayed step runs there and may start
     * activities.
     */
    private final Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // FLAG_SECURE keeps the window's content out of screenshots and off non-secure displays.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);


        setContentView(R.layout.activity_splash);

        // The load starts before the timer so it has the full delay to finish; an ad that arrives
        // after the timer fires is not shown by this splash.
        loadInterstitialAd();
        startNextActivity();
    }

    private void loadInterstitialAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        // Loading is asynchronous; one of the two callbacks below later sets mInterstitialAd.
        InterstitialAd.load(this,getString(R.string.AdmobFullScreenAdsID), adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                        // The mInterstitialAd reference will be null until
                        // an ad is loaded.
                        mInterstitialAd = interstitialAd;

                        // When the timer finds this ad loaded, startNextActivity replaces this
                        // callback with its own.
                        mInterstitialAd.setFullScreenContentCallback(
                                new FullScreenContentCallback(){
                                    @Override
                                    public void onAdDismissedFullScreenContent() {
                                        // Called when fullscreen content is dismissed.
                                        // Make sure to set your reference to null so you don't
                                        // show it a second time.
                                        mInterstitialAd = null;
                                    }

                                    @Override
                                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                                        // Called when fullscreen content failed to show.
                                        // Make sure to set your reference to null so you don't
                                        // show it a second time.
                                        mInterstitialAd = null;
                                    }

                                    @Override
                                    public void onAdShowedFullScreenContent() {
                                        // Called when fullscreen content is shown.
                                    }
                                });
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        // A failed load leaves the field null, so the timer goes straight to
                        // MainActivity.
                        mInterstitialAd = null;

                    }
                });
    }

    private void startNextActivity() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Decided once, when the timer fires: with an ad loaded, MainActivity opens only
                // after the ad closes or fails to show; with none, it opens at once.
                if (mInterstitialAd != null) {
                    mInterstitialAd.show(SplashActivity.this);

                    // Replaces the callback set on load, so dismissing the ad or failing to show
                    // it now also opens MainActivity.
                    mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback(){
                        @Override
                        public void onAdFailedToShowFullScreenContent(AdError adError) {
                            super.onAdFailedToShowFullScreenContent(adError);

                            mInterstitialAd = null;

                            // Both endings clear the field and start a new load before leaving, so
                            // another ad is loading whichever way the shown one ends.
                            loadInterstitialAd();
                            goToApp();
                        }

                        @Override
                        public void onAdDismissedFullScreenContent() {
                            mInterstitialAd = null;

                            loadInterstitialAd();
                            goToApp();
                        }
                    });
                }else {
                    // Starts another load even when none succeeded, so mInterstitialAd may become
                    // non-null later while this activity is alive.
                    loadInterstitialAd();
                    goToApp();
                }
            }
        }, SPLASH_TIMER);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A splash left before SPLASH_TIMER opens nothing.
        handler.removeCallbacksAndMessages(null);
    }

    public void goToApp() {
        // Opens MainActivity without finishing this activity, so the splash stays in the back
        // stack.
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
    }
}

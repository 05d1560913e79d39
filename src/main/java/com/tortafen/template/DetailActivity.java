/*
 * Shows one dictionary entry passed in by intent, with its word parsed as HTML into a TextView and
 * its meaning rendered as HTML in a WebView. Opening the screen records the word in history, and
 * favouriting and deleting go through the shared MainActivity.dbManager. An adaptive banner is
 * loaded after layout and an interstitial is preloaded. The mInterstitialAd field is set by the
 * load callback and cleared on dismiss or failure. Leaving through back, the back button or a
 * delete first shows a ready interstitial and finishes only after it closes, then loads another.
 */
package com.tortafen.template;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.text.Html;
import android.text.method.ScrollingMovementMethod;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public class DetailActivity extends AppCompatActivity {

    /**
     * Key that callers must use to put a Serializable Word into the starting intent; without it w
     * is null and onCreate fails at w.getId().
     */
    static String EXTRA_DETAILS = "details";
    TextView txt_meaning, txt_word, txt_other;
    Word w;
    FloatingActionButton fav_btn;
    boolean isFav;
    TextToSpeech tts;
    private boolean mIsTtsPlaying = false;
    public FrameLayout adContainerView;
    public InterstitialAd mInterstitialAd;
    private WebView webview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is applied before setContentView, so the layout is inflated with the chosen
        // style.
        final int preferredTheme = MainActivity.preferences.getInt(getString(R.string.theme_pref), R.style.AppTheme);
        setTheme(preferredTheme);
        setContentView(R.layout.activity_detail);
        Intent intent = getIntent();
        adContainerView = findViewById(R.id.ad_view_container);
        // Posting defers loadBanner until the container has been laid out, so getAdSize can
        // usually read its real width.
        adContainerView.post(new Runnable() {
            @Override
            public void run() {
                loadBanner();
            }
        });
        w = (Word) intent.getSerializableExtra(EXTRA_DETAILS);
        // Decides the initial heart icon and which way the first toggleFav call goes.
        isFav = MainActivity.dbManager.checkFav(w.getId());
        txt_word = findViewById(R.id.txt_word);
        fav_btn = findViewById(R.id.fav_btn);
        txt_other = findViewById(R.id.txt_other);
        webview = findViewById(R.id.webview);
        webview.getSettings().setJavaScriptEnabled(true);
        webview.getSettings().setAppCacheEnabled(true);
        webview.setWebChromeClient(new WebChromeClient());

        txt_word.setMovementMethod(new ScrollingMovementMethod());
        String meaning = w.getMeaning();

        // Both branches load the meaning the same way; only the parsing of the word's HTML
        // differs, using the mode flag from API 24 onward.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            txt_word.setText(Html.fromHtml(w.getWord(), Html.FROM_HTML_MODE_LEGACY));
            // Passing null as the base URL with about:blank as the history URL renders the meaning
            // string itself as a page.
            webview.loadDataWithBaseURL(null, meaning, "text/html", "UTF-8", "about:blank");
        } else {
            txt_word.setText(Html.fromHtml(w.getWord()));
            webview.loadDataWithBaseURL(null, meaning, "text/html", "UTF-8", "about:blank");
        }

        if (isFav) {
            fav_btn.setImageResource(R.drawable.ic_favorite_black_24dp);
        }
        // Only user-added words can be deleted, so the button stays hidden for built-in entries.
        if (w.isUserAdded()) {
            findViewById(R.id.btn_del).setVisibility(View.VISIBLE);
        }

        // Every opening adds a new history row, even if the word is already in history.
        MainActivity.dbManager.addTo(w.getId(), true);

          // Preloading here gives the ad time to be ready by the time the user leaves.
          loadInterstitialAd();

    }



    public void loadInterstitialAd() {

        AdRequest adRequest = new AdRequest.Builder().build();

        InterstitialAd.load(this, getString(R.string.AdmobFullScreenAdsID), adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd interstitialAd) {
                // The mInterstitialAd reference will be null until
                // an ad is loaded.
                mInterstitialAd = interstitialAd;


                // This callback lasts only until onBackPressed replaces it with one that also
                // reloads and finishes the screen.
                mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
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
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                // With no ad loaded, onBackPressed skips the ad and closes the screen at once.
                mInterstitialAd = null;

            }
        });
    }

    /**
     * Does nothing while no ad has loaded.
     */
    public void showInterstitial() {
        // Show the ad if it's ready.
        if (mInterstitialAd != null) {
            mInterstitialAd.show(this);
        }
    }


    /**
     * The database is updated before the icon, and the flag flips last, so the next tap reverses
     * exactly this change.
     */
    public void toggleFav(View view) {
        if (isFav) {
            MainActivity.dbManager.removeFrom(w.getId(), false);
            fav_btn.setImageResource(R.drawable.ic_favorite_border_black_24dp);
        } else {
            MainActivity.dbManager.addTo(w.getId(), false);
            fav_btn.setImageResource(R.drawable.ic_favorite_black_24dp);
        }
        isFav = !isFav;
    }


    public void removeWord(final View view) {
        new AlertDialog.Builder(this)
                .setTitle(R.string.delete_word_title)
                .setMessage(R.string.delete_word_msg)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Deletes the word's history and favourite rows as well as the dictionary
                        // row.
                        MainActivity.dbManager.removeWord(w.getId());
                        dialog.cancel();
                        // Leaving goes through onBackPressed, so an interstitial may show before
                        // the screen closes.
                        onBackPressed();
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                }).show();
    }

    public void shareWord(View view) {
        // The store link is built from this app's package name, so it follows whatever package is
        // installed.
        String msg = getString(R.string.install_app_msg) + "https://play.google.com/store/apps/details?id=" + getPackageName();
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
        sendIntent.setType("text/html");
        // Html.fromHtml turns the stored HTML of the word and meaning into plain text before
        // sharing.
        sendIntent.putExtra(Intent.EXTRA_TEXT, msg + "\n\n" + getString(R.string.word) + " : " + Html.fromHtml(w.getWord()) + "\n\n" + getString(R.string.meaning) + " : \n" + Html.fromHtml(w.getMeaning()));
        startActivity(Intent.createChooser(sendIntent, "Share..."));
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    /**
     * A fresh AdView is created on each call, and removeAllViews drops any earlier one from the
     * container first.
     */
    private void loadBanner() {
        AdView adView = new AdView(this);
        adView.setAdUnitId(getString(R.string.AdmobBannerAdsID));

        adContainerView.removeAllViews();
        adContainerView.addView(adView);

        AdSize adSize = getAdSize();
        adView.setAdSize(adSize);

        AdRequest adRequest =
                new AdRequest.Builder()
                        .build();

        // Start loading the ad in the background.
        adView.loadAd(adRequest);
    }

    /**
     * Converts the container width from pixels to density-independent units: a width of 1080 px at
     * density 2.75 gives 392.7, which the int cast truncates to 392.
     */
    private AdSize getAdSize() {
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float density = outMetrics.density;

        float adWidthPixels = adContainerView.getWidth();

        // If the ad hasn't been laid out, default to the full screen width.
        if (adWidthPixels == 0) {
            adWidthPixels = outMetrics.widthPixels;
        }

        int adWidth = (int) (adWidthPixels / density);

        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }


    /**
     * While an ad is ready, closing is deferred: the ad is shown and the real back action runs
     * only from the callback, after the ad is dismissed or fails to show.
     */
    @Override
    public void onBackPressed() {

        if (mInterstitialAd != null){
            showInterstitial();
            // This replaces the callback set in loadInterstitialAd, so dismissal or failure clears
            // the field, starts a new load and then closes the screen.
            mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {

                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    super.onAdFailedToShowFullScreenContent(adError);
                    mInterstitialAd = null;
                    loadInterstitialAd();
                    // The qualified super call reaches Activity's own back handling from inside
                    // the anonymous callback, instead of calling this override again.
                    DetailActivity.super.onBackPressed();
                }

                @Override
                public void onAdDismissedFullScreenContent() {
                    mInterstitialAd = null;
                    loadInterstitialAd();
                    DetailActivity.super.onBackPressed();
                }
            });
        }else {
            super.onBackPressed();
        }

    }

    /**
     * Click handler for the on-screen back button; it uses the same ad-gated path as the system
     * back key.
     */
    public void back(View view) {
        onBackPressed();
    }

}

/*
 * Runs the app's main screen: a toolbar with a search field, a bottom navigation bar that swaps
 * fragments into fragment_layout, and an adaptive banner ad below them. onCreate applies the saved
 * theme before inflating the layout, loads SQLCipher, creates the shared DBManager and starts a
 * background task that stores one random dictionary row in the "word" preferences. The static
 * WordListFragment.type is shared state: tab selection, showHistory and the back bar write it, and
 * onBackPressed reads it to choose between returning to settings and offering to close the app.
 * The static preferences and isSecond fields are also read by RecyclerAdapter.
 */
package com.tortafen.template;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.SQLException;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.material.bottomnavigation.BottomNavigationItemView;
import com.google.android.material.bottomnavigation.BottomNavigationMenuView;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.bottomnavigation.LabelVisibilityMode;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;

import net.sqlcipher.database.SQLiteDatabase;

public class MainActivity extends AppCompatActivity {

    /**
     * Set by the search listener when the upper-cased first character of the query sorts above
     * 'z'. RecyclerAdapter then shows each entry's meaning instead of its word. Being static, it
     * outlives any single fragment or adapter.
     */
    public static boolean isSecond;
    public static ImageView back;
    /**
     * Back bar that is visible only while history is listed. Every tab switch and both paths back
     * to settings hide it again.
     */
    public static LinearLayout layback;
    /**
     * Static so RecyclerAdapter can read and write the theme choice. It is assigned in onCreate,
     * so it stays null until this activity has been created once.
     */
    static SharedPreferences preferences;
    /**
     * Serves the search results that onQueryTextChange loads into the visible list.
     */
    static DBManager dbManager;
    BottomNavigationView bottomNavigationView;
    public FrameLayout adContainerView;
    /**
     * The database, cursor, word strings and list below are written by getList on a background
     * thread. strWord and strMeaning keep the last row read, and onPostExecute reads them.
     */
    SQLiteDatabase db;
    Cursor cur = null;
    String strWord, strMeaning;
    ArrayList<Word> dgetset;
    Toolbar toolbar;
    /**
     * Holds the custom exit dialog that onBackPressed shows when the app has not been rated.
     */
    Dialog d;
    /**
     * Written to WordListFragment.type when back leaves the history list. Any value other than
     * TYPE_HISTORY makes the next back press take the exit path.
     */
    int get_setting = 3;
    private FirebaseAnalytics mFirebaseAnalytics;
    private SettingFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        preferences = getSharedPreferences(getString(R.string.pref_name), MODE_PRIVATE);
        // The theme has to be set before setContentView, or the views inflated from activity_main
        // keep the manifest theme. The stored value is a style resource id that RecyclerAdapter
        // writes when a colour swatch is picked.
        setTheme(preferences.getInt(getString(R.string.theme_pref), R.style.AppTheme));
        setContentView(R.layout.activity_main);

        // SQLCipher's native libraries have to be loaded before any of its databases is opened,
        // and that includes the one opened by getList, which starts further down.
        SQLiteDatabase.loadLibs(this);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        layback = findViewById(R.id.layback);

        dbManager = new DBManager(this);
        bottomNavigationView = findViewById(R.id.bottom_menu);
        disableShiftMode(bottomNavigationView); // <-- This call removes the shifting behaviour
        bottomNavigationView.setOnNavigationItemSelectedListener(
                new BottomNavigationView.OnNavigationItemSelectedListener() {
                    @Override
                    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                        // Picking any tab hides the history back bar.
                        layback.setVisibility(View.GONE);
                        // update the main content by replacing fragments
                        Fragment fragment = new WordListFragment();
                        // TYPE_NONE is used for the dictionary tab and TYPE_FAV for favourites. The
                        // settings tab replaces the fragment and leaves type untouched.
                        int type = WordListFragment.TYPE_NONE;

                        // Only the dictionary tab shows the search action. Its title is nav_title
                        // in upper case, while every other tab uses the menu item's own title.
                        if (item.getItemId() == R.id.nav_dictionary) {
                            toolbar.setTitle(getString(R.string.nav_title).toUpperCase());
                            toolbar.getMenu().findItem(R.id.nav_search).setVisible(true);
                        } else {
                            toolbar.setTitle(item.getTitle());
                            toolbar.getMenu().findItem(R.id.nav_search).setVisible(false);
                        }

                        switch (item.getItemId()) {
                            case R.id.nav_fav:
                                type = WordListFragment.TYPE_FAV;
                                break;
                            case R.id.nav_settings:
                                fragment = new SettingFragment();
                                break;
                        }

                        // type is static and shared by every WordListFragment. onBackPressed treats
                        // TYPE_HISTORY as history, so switching tabs here also leaves history mode.
                        if (fragment instanceof WordListFragment)
                            WordListFragment.type = type;

                        // replace swaps out whatever fragment is showing and adds no back stack
                        // entry. Back presses are therefore handled entirely by onBackPressed.
                        getSupportFragmentManager()
                                .beginTransaction()
                                .replace(R.id.fragment_layout, fragment)
                                .commit();
                        return true;
                    }
                });
        // getList fills dgetset and the "word" preferences off the main thread, and onCreate
        // carries on without waiting for it.
        dgetset = new ArrayList<>();
        new getList().execute();
        // With saving disabled, the navigation view does not save or restore its own state when
        // the activity is recreated, for example after a theme change.
        bottomNavigationView.setSaveEnabled(false);
        // The banner goes into this container. Its width decides the ad size in getAdSize.
        adContainerView = findViewById(R.id.ad_view_container);

        // Since we're loading the banner based on the adContainerView size, we need to wait until this
        // view is laid out before we can get the width.
        adContainerView.post(new Runnable() {
            @Override
            public void run() {
                loadBanner();
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The search field's text, hint and clear button are forced to white whatever theme is
        // active.
        getMenuInflater().inflate(R.menu.action_menu, menu);
        SearchView searchView = (SearchView) menu.findItem(R.id.nav_search).getActionView();
        TextView searchText = searchView.findViewById(R.id.search_src_text);
        searchText.setHintTextColor(Color.WHITE);
        searchText.setTextColor(Color.WHITE);
        ImageView button = searchView.findViewById(R.id.search_close_btn);
        button.setColorFilter(Color.WHITE);

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                // The query only acts when the fragment in fragment_layout is a WordListFragment,
                // which covers the dictionary, favourites and history lists. On settings, typing
                // does nothing.
                Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragment_layout);
                if (fragment instanceof WordListFragment) {
                    WordListFragment wordListFragment = (WordListFragment) fragment;
                    if (s.length() > 0) {
                        // Example: for "hello", 'H' (72) is below 'z' (122), so isSecond is false.
                        // A query whose first upper-cased character is above U+007A sets it to
                        // true.
                        if (s.toUpperCase().charAt(0) > 'z')
                            isSecond = true;
                        else
                            isSecond = false;
                        // The adapter's own list is emptied and refilled in place, then the list
                        // scrolls to the top so the first match is visible.
                        wordListFragment.adapter.data_list.clear();
                        wordListFragment.adapter.data_list.addAll(dbManager.getSearchResult(s));
                        wordListFragment.adapter.notifyDataSetChanged();
                        wordListFragment.word_view.scrollToPosition(0);
                    } else {
                        isSecond = false;
                        // An emptied query rebuilds the full list by simulating a tap on the
                        // dictionary tab, which replaces the fragment.
                        findViewById(R.id.nav_dictionary).performClick();
                    }
                }
                return true;
            }
        });
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Uses reflection to turn off the menu view's mShiftingMode field, then makes each item show
     * labels, sets its icon to 30dp square and its labels to 10sp (large) and 8sp (small). Every
     * step sits in one try block whose exceptions are ignored. If the field lookup fails, none of
     * the item sizing runs.
     */
    public void disableShiftMode(BottomNavigationView view) {
        BottomNavigationMenuView menuView = (BottomNavigationMenuView) view.getChildAt(0);
        try {
            // access the menuView mShiftingMode field
            Field shiftMode = menuView.getClass().getDeclaredField("mShiftingMode");
            shiftMode.setAccessible(true);
            shiftMode.setBoolean(menuView, false);
            shiftMode.setAccessible(false);
            DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
            for (int i = 0; i < menuView.getChildCount(); i++) {
                BottomNavigationItemView item = (BottomNavigationItemView) menuView.getChildAt(i);
                item.setLabelVisibilityMode(LabelVisibilityMode.LABEL_VISIBILITY_LABELED);
                // show labels and set the sizes of icon and labels
                item.setChecked(item.getItemData().isChecked());
                View iconAddView = item.findViewById(R.id.icon);
                ViewGroup.LayoutParams layoutParams = iconAddView.getLayoutParams();
                // At density 2.0, for example, 30dp becomes 60 pixels. The height copies the
                // width, so icons stay square.
                layoutParams.width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, displayMetrics);
                layoutParams.height = layoutParams.width;
                iconAddView.setLayoutParams(layoutParams);

                TextView tview = item.findViewById(R.id.largeLabel);
                tview.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);

                tview = item.findViewById(R.id.smallLabel);
                tview.setTextSize(TypedValue.COMPLEX_UNIT_SP, 8);
            }
        } catch (Exception ignored) {
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        findViewById(R.id.nav_dictionary).performClick();
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Each time the menu is prepared, the dictionary tab is selected. At startup this is what
        // puts the first fragment in place, because onCreate commits none.
        findViewById(R.id.nav_dictionary).performClick();
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onBackPressed() {
        // TYPE_HISTORY is set only by showHistory. Back returns to settings and sets type to
        // get_setting, so the following back press reaches the exit dialogs.
        if (WordListFragment.type == WordListFragment.TYPE_HISTORY) {//showing history
            SettingFragment fragment = new SettingFragment();
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.fragment_layout, fragment)
                    .commit();
            toolbar.setTitle(getString(R.string.settings_));
            layback.setVisibility(View.GONE);
            WordListFragment.type = get_setting;
        } else {

            // Users who have rated get a plain yes/no close dialog. Everyone else gets the custom
            // exit_dialog layout. rateApp is what sets is_rated.
            if (preferences.getBoolean(getString(R.string.is_rated), false)) {
                DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // finishAffinity closes this activity and the ones below it in the task.
                        if (which == DialogInterface.BUTTON_POSITIVE) {
                            finishAffinity();
                        } else {
                            dialog.cancel();
                        }
                    }
                };

                new AlertDialog.Builder(MainActivity.this)
                        .setTitle(R.string.close_app)
                        .setMessage(R.string.close_msg)
                        .setPositiveButton(R.string.yes, listener)
                        .setNegativeButton(R.string.no, listener).show();
            } else {
                d = new Dialog(MainActivity.this);
                View view = getLayoutInflater().inflate(R.layout.exit_dialog, null, false);
                d.setContentView(view);
                d.show();

            }
        }
    }

    /**
     * Opens the store's developer page for the id in MORE_APP_LINK through an ACTION_VIEW intent.
     */
    public void moreApps(View v) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("https://play.google.com/store/apps/developer?id=" + getString(R.string.MORE_APP_LINK)));
        startActivity(intent);
    }

    /**
     * Takes the clicked view. rate_now sets is_rated to true, so later back presses show the
     * simple close dialog, and then opens this package's store page. Any other view closes the app
     * with finishAffinity.
     */
    public void rateApp(View v) {
        if (v.getId() == R.id.rate_now) {
            preferences.edit().putBoolean(getString(R.string.is_rated), true).apply();
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName()));
            startActivity(intent);
        } else {
            finishAffinity();

        }
    }

    /**
     * Converts dp to pixels using the current display metrics and truncates the result. For
     * example, 16dp at density 2.75 gives 44.
     */
    int dpToPx(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    /**
     * Shares share_app_msg followed by this package's store page as plain text through
     * ACTION_SEND, with no chooser.
     */
    public void shareApp(View v) {


        String url = getString(R.string.share_app_msg) +
                "https://play.google.com/store/apps/details?id=" + getPackageName();
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_TEXT, url);
        shareIntent.setType("text/plain");

        startActivity(shareIntent);


    }

    /**
     * Replaces the current fragment with the history list and shows the back bar. It is called
     * from a view click, with the view itself unused.
     */
    public void showHistory(View v) {
        WordListFragment wordListFragment = new WordListFragment();
        // type is static, so setting it through this instance affects every WordListFragment.
        // onBackPressed relies on TYPE_HISTORY.
        wordListFragment.type = WordListFragment.TYPE_HISTORY;
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_layout, wordListFragment).commit();
        toolbar.setTitle(R.string.settings_history);
        layback.setVisibility(View.VISIBLE);
        // Tapping the back bar returns to settings the same way as the back key.
        layback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SettingFragment fragment = new SettingFragment();
                getSupportFragmentManager()
                        .beginTransaction()
                        .replace(R.id.fragment_layout, fragment)
                        .commit();
                toolbar.setTitle(getString(R.string.settings_));
                layback.setVisibility(View.GONE);
                WordListFragment.type = get_setting;

            }
        });
    }

    /**
     * Load a banner ad.
     */
    private void loadBanner() {
        // Runs from the post in onCreate, after the container has been laid out. Any earlier
        // AdView in the container is removed first. The unit id and size are both set before
        // loadAd, because a request needs them.
        AdView adView = new AdView(this);
        adView.setAdUnitId(getString(R.string.AdmobBannerAdsID));
        adContainerView.removeAllViews();
        adContainerView.addView(adView);

        // getAdSize reads the container's width, so it must run after layout to get a real value.
        AdSize adSize = getAdSize();
        adView.setAdSize(adSize);

        // Start loading the ad in the background.
        adView.loadAd(new AdRequest.Builder().build());

    }

    /**
     * Gets a the appropriate ad sized based on the orientation of the device.
     */
    private AdSize getAdSize() {
// Determine the screen width (less decorations) to use for the ad width.
// If the ad hasn't been laid out, default to the full screen width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float density = outMetrics.density;

        float adWidthPixels = adContainerView.getWidth();

// If the ad hasn't been laid out, default to the full screen width.
        if (adWidthPixels == 0) {
            adWidthPixels = outMetrics.widthPixels;
        }

        // Adaptive banners take their width in dp. A container 1080 pixels wide at density 3.0
        // gives 360.
        int adWidth = (int) (adWidthPixels / density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    /**
     * Background task that reads one random row of tblDictionary through DBAdapter and passes its
     * word and meaning to onPostExecute through the activity's fields. If creating or opening the
     * database fails, the stack trace is printed and the task goes on. Any exception from the
     * query is swallowed, and strWord and strMeaning keep their earlier values, null on a first
     * run.
     */
    private class getList extends AsyncTask<String, Integer, Integer> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Integer doInBackground(String... strings) {
            // Cleared at the start of each run so the list only holds this run's rows.
            dgetset.clear();
            DBAdapter dbAdapter = new DBAdapter(MainActivity.this);
            try {
                dbAdapter.createDataBase();
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                //open the database
                dbAdapter.openDataBase();

            } catch (SQLException sqle) {
                sqle.printStackTrace();
            }
            db = dbAdapter.getReadableDatabase("<DATABASE_PASSWORD>");
            try {
                // ORDER BY RANDOM() with LIMIT 1 returns at most one row, so the loop below adds
                // at most one Word.
                cur = db.rawQuery("SELECT * FROM tblDictionary ORDER BY RANDOM() LIMIT 1;", null);
                Log.d("qry", "select * from tblDictionary;", null);
                Log.d("SIZWA", "" + cur.getCount());
                if (cur.getCount() != 0) {
                    if (cur.moveToFirst()) {
                        do {
                            Word bModel = new Word();
                            strWord = cur.getString(cur.getColumnIndex("Word"));
                            strMeaning = cur.getString(cur.getColumnIndex("Meaning"));

                            Log.d("viewdd", "" + strWord);

                            bModel.setWord(strWord);
                            bModel.setMeaning(strMeaning);
                            dgetset.add(bModel);
                        }
                        while (cur.moveToNext());
                    }
                }
                cur.close();
                db.close();
                dbAdapter.close();
            } catch (Exception ex) {
            }

            return null;
        }

        @Override
        protected void onPostExecute(Integer integer) {
            Log.e("CheckWord123", "" + strWord);
            Log.e("CheckMeaing123", "" + strMeaning);
            // A null value passed to putString removes that key instead of storing it.
            SharedPreferences pref = getSharedPreferences("word", MODE_PRIVATE);
            SharedPreferences.Editor editor = pref.edit();

            // Keys Word and Meaning in the "word" file hold the random pick. commit writes
            // synchronously on the main thread.
            editor.putString("Word", strWord); // Storing string
            editor.putString("Meaning", strMeaning); // Storing string
            editor.commit(); // commit changes

        }
    }
}

/*
 * Drives MainActivity through its tabs and dialogs with the Screens helpers: paging of the
 * dictionary list with its scroll-to-top button and drag bar, search, the theme chooser, the
 * history and favourites lists with clearing, the exit dialog, the stored random word, and the
 * banner. Each step that posts work is followed by idle, so the main looper has run it before the
 * asserts. MainActivity's static dbManager and preferences are read directly to check what the
 * screens wrote.
 */
package com.tortafen.template;

import static com.tortafen.template.Screens.click;
import static com.tortafen.template.Screens.idle;
import static com.tortafen.template.Screens.openRow;
import static com.tortafen.template.Screens.pressBack;
import static com.tortafen.template.Screens.shownWords;
import static com.tortafen.template.Screens.startMain;
import static com.tortafen.template.Screens.withText;
import static com.tortafen.template.Screens.wordList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * getChildAt(0) is the top row that is laid out, which is adapter position 0 only while the
     * list sits at its top.
     */
    private static String firstRowText(MainActivity main) {
        return ((TextView) wordList(main).getChildAt(0).findViewById(R.id.list_title)).getText().toString();
    }

    @Test
    public void dictionaryListPagesScrollsAndDrags() {
        MainActivity main = startMain().get();
        assertEquals("DICTIONARY", main.toolbar.getTitle().toString());
        RecyclerView list = wordList(main);
        RecyclerAdapter adapter = shownWords(main);
        // The first page; a small scroll loads no more, and reaching its last row appends the rest.
        assertEquals(DBManager.LIMIT, adapter.getItemCount());
        View top = main.findViewById(R.id.scrollToTop);
        assertEquals(View.GONE, top.getVisibility());
        list.scrollBy(0, 5);
        idle();
        assertEquals(DBManager.LIMIT, adapter.getItemCount());
        list.scrollToPosition(DBManager.LIMIT - 1);
        idle();
        assertEquals(MainActivity.dbManager.getDictonarySize(), adapter.getItemCount());
        // The button shows once the list has moved away from the top, and clicking it hides the
        // button again.
        assertEquals(View.VISIBLE, top.getVisibility());
        click(top);
        assertEquals(View.GONE, top.getVisibility());

        View bar = main.findViewById(R.id.dragScrollBar);
        // The touch y is 20.5 item-shares down the bar: with 100 items and a 1000-pixel bar it is
        // 205, the middle of item 20's slice, so a bar that maps y in proportion to position and
        // truncates lands on 20.
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, bar.getHeight() * 20.5f / adapter.getItemCount(), 0));
        idle();
        assertEquals(20, ((LinearLayoutManager) list.getLayoutManager()).findFirstVisibleItemPosition());
        ViewGroup parent = (ViewGroup) bar.getParent();
        // The letter indicator is taken as the last child of the bar's parent, so this depends on
        // that child order.
        TextView indicator = (TextView) parent.getChildAt(parent.getChildCount() - 1);
        assertEquals(View.VISIBLE, indicator.getVisibility());
        // The indicator shows the first letter of the word at the position reached.
        assertEquals(adapter.data_list.get(20).getWord().substring(0, 1), indicator.getText().toString());
    }

    @Test
    public void searchFiltersWordsOrMeaningsAndEmptyQueryRestoresTheList() {
        MainActivity main = startMain().get();
        MenuItem search = main.toolbar.getMenu().findItem(R.id.nav_search);
        search.expandActionView();
        idle();
        TextView query = search.getActionView().findViewById(R.id.search_src_text);
        // "itis" is expected to match 9 rows, each containing it in the word itself.
        query.setText("itis");
        idle();
        assertEquals(9, shownWords(main).getItemCount());
        for (Word word : shownWords(main).data_list)
            assertTrue(word.getWord().contains("itis"));

        // "é" is expected to match 3 rows, and the first row's title then shows that row's meaning
        // instead of its word.
        query.setText("é");
        idle();
        assertEquals(3, shownWords(main).getItemCount());
        assertEquals(shownWords(main).data_list.get(0).getMeaning(), firstRowText(main));

        // An empty query brings back the first page, with Abscess at the top as on start.
        query.setText("");
        idle();
        assertEquals(DBManager.LIMIT, shownWords(main).getItemCount());
        assertEquals("Abscess", firstRowText(main));
    }

    @Test
    public void themeChooserSavesTheStyleAndRecreatesWithIt() {
        ActivityController<MainActivity> controller = startMain();
        click(controller.get().findViewById(R.id.nav_settings));
        RecyclerView colors = controller.get().findViewById(R.id.colors);
        assertEquals(12, colors.getAdapter().getItemCount());
        // Position 3 is expected to be the PurpleTheme swatch. The click stores that style id
        // under theme_pref, and the colorPrimary resolved afterwards shows that the style is now
        // applied to the theme.
        click(colors.findViewHolderForAdapterPosition(3).itemView);
        assertEquals(R.style.PurpleTheme, MainActivity.preferences.getInt("theme_pref", 0));
        TypedValue primary = new TypedValue();
        controller.get().getTheme().resolveAttribute(R.attr.colorPrimary, primary, true);
        assertEquals(0xFF7B1FA2, primary.data);
    }

    @Test
    public void historyListsOpenedWordsNewestFirstAndBackReturnsToSettings() {
        MainActivity main = startMain().get();
        // Opened in this order, so the history list shows the second word above the first.
        String first = openRow(main, 0).w.getWord();
        String second = openRow(main, 1).w.getWord();
        click(main.findViewById(R.id.nav_settings));
        click(withText(main.findViewById(R.id.fragment_layout), "History"));
        assertEquals("History", main.toolbar.getTitle().toString());
        assertEquals(second, shownWords(main).data_list.get(0).getWord());
        assertEquals(first, shownWords(main).data_list.get(1).getWord());

        // Back from History returns to the settings fragment and its title instead of leaving the
        // app; the layback view does the same and is then hidden.
        pressBack(main);
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.fragment_layout) instanceof SettingFragment);
        assertEquals("Settings", main.toolbar.getTitle().toString());
        click(withText(main.findViewById(R.id.fragment_layout), "History"));
        click(main.findViewById(R.id.layback));
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.fragment_layout) instanceof SettingFragment);
        assertEquals(View.GONE, main.findViewById(R.id.layback).getVisibility());
    }

    @Test
    public void clearEmptiesTheListAfterConfirmAndAnEmptyListShowsNoData() {
        MainActivity main = startMain().get();
        openRow(main, 0);
        click(main.findViewById(R.id.nav_settings));
        click(withText(main.findViewById(R.id.fragment_layout), "History"));
        View clear = main.findViewById(R.id.clear_btn);
        click(clear);
        // Once the history is cleared, the list is empty and the clear button hides.
        click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals(0, shownWords(main).getItemCount());
        assertEquals(View.GONE, clear.getVisibility());
        assertTrue(MainActivity.dbManager.getWords(true, 0).isEmpty());

        // Nothing was added to favourites here, so that tab shows the no-data text and also hides
        // the clear button.
        click(main.findViewById(R.id.nav_fav));
        TextView noData = main.findViewById(R.id.no_data);
        assertEquals(View.VISIBLE, noData.getVisibility());
        assertEquals("No data found", noData.getText().toString());
        assertEquals(View.GONE, main.findViewById(R.id.clear_btn).getVisibility());
    }

    @Test
    public void backOffersTheExitDialogThenAPlainConfirmOnceRated() {
        MainActivity main = startMain().get();
        String store = "https://play.google.com/store/apps/details?id=" + main.getPackageName();
        // The first back press opens the exit dialog; each of its actions is checked through the
        // intent it starts.
        pressBack(main);
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        click(withText(dialog, "More apps"));
        assertEquals("https://play.google.com/store/apps/developer?id=DEVELOPER_ID", shadowOf(main).getNextStartedActivity().getDataString());
        click(withText(dialog, "Share app"));
        assertTrue(shadowOf(main).getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT).endsWith(store));
        click(dialog.findViewById(R.id.rate_now));
        assertEquals(store, shadowOf(main).getNextStartedActivity().getDataString());

        // Once rated, back shows a plain platform AlertDialog titled "Close app" instead, and
        // confirming it finishes the activity.
        pressBack(main);
        android.app.AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Close app", shadowOf(confirm).getTitle().toString());
        click(confirm.getButton(DialogInterface.BUTTON_POSITIVE));
        assertTrue(main.isFinishing());
    }

    @Test
    public void startStoresOneRandomWordWithItsMeaning() throws InterruptedException {
        MainActivity main = startMain().get();
        SharedPreferences stored = main.getSharedPreferences("word", 0);
        // The word may be stored some time after start, so the loop polls up to 500 times, 10 ms
        // apart (about 5 seconds), and idles the main looper between tries.
        for (int i = 0; i < 500 && !stored.contains("Word"); i++) {
            Thread.sleep(10);
            idle();
        }
        assertNotNull(stored.getString("Word", null));
        assertNotNull(stored.getString("Meaning", null));
    }

    @Test
    public void mainAndDetailShowASizedBanner() {
        MainActivity main = startMain().get();
        assertBanner(main);
        assertBanner(openRow(main, 0));
    }

    private static void assertBanner(Activity activity) {
        // The banner is the container's first child; since an AdView measures 0 by 0 until loadAd,
        // a non-zero size shows it was loaded.
        AdView banner = (AdView) ((ViewGroup) activity.findViewById(R.id.ad_view_container)).getChildAt(0);
        assertEquals("Ad", banner.getText().toString());
        assertTrue(banner.getWidth() > 0 && banner.getHeight() > 0);
    }
}

/*
 * Drives DetailActivity as a user would. MainActivity is started, a row of its word list is
 * tapped, and the intent it starts is turned into a DetailActivity through the Screens helpers,
 * which idle the main looper after each step so posted work has run before any assert. The tests
 * cover what the screen shows, the favourite heart, sharing, deleting a user-added word, and
 * leaving through the back key or the Back button. The static MainActivity.dbManager is used to
 * set up and check the database directly.
 */
package com.tortafen.template;

import static com.tortafen.template.Screens.click;
import static com.tortafen.template.Screens.idle;
import static com.tortafen.template.Screens.openRow;
import static com.tortafen.template.Screens.shownWords;
import static com.tortafen.template.Screens.startMain;
import static com.tortafen.template.Screens.withText;
import static com.tortafen.template.Screens.wordList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class DetailActivityTest {

    @Test
    public void openingShowsTheWordAndMeaningAndAddsHistory() {
        MainActivity main = startMain().get();
        // Read before the tap, so the expected word is the one at row 0 that openRow opens.
        Word word = shownWords(main).data_list.get(0);
        DetailActivity detail = openRow(main, 0);
        assertEquals(word.getWord(), ((TextView) detail.findViewById(R.id.txt_word)).getText().toString());
        // The meaning reaches the WebView unchanged, HTML included, through loadDataWithBaseURL.
        assertEquals(word.getMeaning(), shadowOf((WebView) detail.findViewById(R.id.webview)).getLastLoadDataWithBaseURL().data);
        // Row 0 is a shipped word, so the delete button stays hidden.
        assertEquals(View.GONE, detail.findViewById(R.id.btn_del).getVisibility());
        // Opening the word must make it the newest history entry.
        assertEquals(word.getId(), MainActivity.dbManager.getWords(true, 0).get(0).getId());
    }

    @Test
    public void heartAddsAndRemovesAFavouriteThatTheTabListsOnStart() {
        ActivityController<MainActivity> controller = startMain();
        MainActivity main = controller.get();
        // Row 2 is made a favourite first, so the favourites tab then lists exactly one word.
        ImageView heart = openRow(main, 2).findViewById(R.id.fav_btn);
        click(heart);
        assertEquals(R.drawable.ic_favorite_black_24dp, shadowOf(heart.getDrawable()).getCreatedFromResId());
        click(main.findViewById(R.id.nav_fav));
        assertEquals(1, wordList(main).getAdapter().getItemCount());

        // On the favourites tab, row 0 is that single word, so tapping its heart again removes the
        // favourite and shows the empty heart.
        heart = openRow(main, 0).findViewById(R.id.fav_btn);
        click(heart);
        assertEquals(R.drawable.ic_favorite_border_black_24dp, shadowOf(heart.getDrawable()).getCreatedFromResId());
        // The activity is taken through stop and restart so it shows again, and the favourites tab
        // is then expected to have dropped the word.
        controller.pause().stop().restart().resume();
        idle();
        assertEquals(0, wordList(main).getAdapter().getItemCount());
    }

    @Test
    public void shareSendsTheStoreLinkWordAndPlainMeaning() {
        DetailActivity detail = openRow(startMain().get(), 0);
        // Share is found by its shown text, so a changed label makes the lookup return null.
        click(withText(detail.getWindow().getDecorView(), "Share"));
        Intent chooser = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the send intent in EXTRA_INTENT, and the text is read from that inner
        // intent.
        String text = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text.startsWith("Install this offline medical dictionary: https://play.google.com/store/apps/details?id="
                + detail.getPackageName()));
        // Row 0 is expected to be Abscess, and its meaning follows the "Meaning : " label after a
        // newline.
        assertTrue(text.contains("Word : Abscess"));
        assertTrue(text.contains("Meaning : \nA closed pocket of pus in a tissue"));
    }

    @Test
    public void deleteRemovesAUserAddedWordAndGoesBack() {
        MainActivity main = startMain().get();
        Word word = new Word();
        word.setWord("Xerosis");
        word.setMeaning("Abnormally <b>dry skin</b>.");
        // The word is added straight to the database after MainActivity has started, so the
        // dictionary tab is tapped to build the list again.
        MainActivity.dbManager.addNewWord(word);
        click(main.findViewById(R.id.nav_dictionary));
        // Reaching the first page's last row loads the rest, and only then can the new word,
        // expected in the last row, be reached.
        wordList(main).scrollToPosition(DBManager.LIMIT - 1);
        idle();
        int last = wordList(main).getAdapter().getItemCount() - 1;
        // Scrolled into view first because findViewHolderForAdapterPosition in openRow only finds
        // rows that are laid out.
        wordList(main).scrollToPosition(last);
        idle();
        DetailActivity detail = openRow(main, last);
        View delete = detail.findViewById(R.id.btn_del);
        assertEquals(View.VISIBLE, delete.getVisibility());
        click(delete);
        // The delete button opens a confirm dialog, and only its positive button removes the word
        // and finishes the screen.
        click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        assertNull(MainActivity.dbManager.getWordById(detail.w.getId()));
        assertTrue(detail.isFinishing());
    }

    @Test
    public void backShowsTheLoadedAdThenCloses() {
        MainActivity main = startMain().get();
        DetailActivity detail = openRow(main, 0);
        // The back key is sent as a down then up pair. Right after it the screen is not finishing
        // yet: InterstitialAd.show posts the shown and dismissed callbacks to the main looper, and
        // they only run at idle.
        detail.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        detail.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertFalse(detail.isFinishing());
        idle();
        assertTrue(detail.isFinishing());

        // The on-screen Back button is expected to finish at once, without idling the main looper.
        detail = openRow(main, 1);
        click(withText(detail.getWindow().getDecorView(), "Back"));
        assertTrue(detail.isFinishing());
    }
}

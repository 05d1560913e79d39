/*
 * Checks DBManager against the database that DBAdapter fills from the shipped word list:
 * dictionary paging, newest-first history, favourites, words a user adds, removing a word, and the
 * quiz draws. A new DBManager is built before each test in open, so no test reuses another's
 * instance. The flag in addTo, removeFrom, clearTable and getWords chooses the table: true for
 * history and false for favourites.
 */
package com.tortafen.template;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * DBManager on the database that DBAdapter builds from the shipped word list.
 */
@RunWith(RobolectricTestRunner.class)
public class DBManagerTest {

    private DBManager db;

    @Before
    public void open() {
        db = new DBManager(RuntimeEnvironment.getApplication());
    }

    /**
     * Reduces words to their ids in order, so tests can compare order and membership; Word defines
     * no equals, so comparing the objects would not work.
     */
    private static List<Integer> ids(List<Word> words) {
        List<Integer> ids = new ArrayList<>();
        for (Word w : words)
            ids.add(w.getId());
        return ids;
    }

    @Test
    public void pagesContinueWithoutRepeats() throws Exception {
        // createDataBase returns early once tblDictionary has rows, so this call only fills the
        // table if nothing has filled it yet.
        new DBAdapter(RuntimeEnvironment.getApplication()).createDataBase();
        List<Integer> first = ids(db.getWords(0));
        // Offset LIMIT is expected to return every remaining row, so the list must hold fewer than
        // two pages: with LIMIT + 30 words, this page holds 30.
        List<Integer> next = ids(db.getWords(DBManager.LIMIT));
        assertEquals(DBManager.LIMIT, first.size());
        assertEquals(db.getDictonarySize() - DBManager.LIMIT, next.size());
        // The set's size equals the dictionary size only if no id repeats across the two pages and
        // none is missing.
        Set<Integer> all = new HashSet<>(first);
        all.addAll(next);
        assertEquals(db.getDictonarySize(), all.size());
    }

    @Test
    public void historyIsNewestFirst() {
        // Added as 3, 1, 2; the expected 2, 1, 3 is the reverse of insertion order, not id order.
        db.addTo(3, true);
        db.addTo(1, true);
        db.addTo(2, true);
        assertEquals(Arrays.asList(2, 1, 3), ids(db.getWords(true, 0)));
    }

    @Test
    public void favouritesAddCheckRemoveAndClear() {
        db.addTo(5, false);
        assertTrue(db.checkFav(5));
        assertFalse(db.checkFav(6));
        db.removeFrom(5, false);
        assertFalse(db.checkFav(5));
        db.addTo(5, false);
        db.addTo(6, false);
        db.clearTable(false);
        assertTrue(db.getWords(false, 0).isEmpty());
    }

    @Test
    public void addedWordIsUserAdded() {
        Word word = new Word();
        word.setWord("Xerosis");
        word.setMeaning("Abnormally <b>dry skin</b>.");
        // addNewWord returns a long row id, cast here for getWordById; word 1 comes from the
        // shipped list and must keep the is_user_added default of 0.
        Word stored = db.getWordById((int) db.addNewWord(word));
        assertEquals("Xerosis", stored.getWord());
        assertTrue(stored.isUserAdded());
        assertFalse(db.getWordById(1).isUserAdded());
    }

    @Test
    public void removeWordDropsItsHistoryAndFavourite() {
        // Word 4 goes into both history and favourites and word 7 only into history, so removing 4
        // must leave exactly 7 in history.
        db.addTo(4, true);
        db.addTo(4, false);
        db.addTo(7, true);
        db.removeWord(4);
        assertNull(db.getWordById(4));
        assertFalse(db.checkFav(4));
        assertEquals(Arrays.asList(7), ids(db.getWords(true, 0)));
    }

    @Test
    public void quizGivesFourWords() {
        // The id set has size 4 only if the four quiz words are distinct.
        assertEquals(4, new HashSet<>(ids(db.getQuiz())).size());
    }

    @Test
    public void quizQuestionGivesTheAnswerAndThreeWrongOnes() {
        // The first word is the answer; each of the other three must differ from it by id, though
        // they are not checked against each other.
        ArrayList<Word> question = db.getQuizQuestion();
        assertEquals(4, question.size());
        for (Word word : question)
            assertNotNull(word);
        for (int i = 1; i < 4; i++)
            assertNotEquals(question.get(0).getId(), question.get(i).getId());
    }
}

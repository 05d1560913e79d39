/*
 * Reads and writes the dictionary's SQLite data through DBAdapter for paged word lists, searches,
 * lookups by id, user-added words, history and favourites, and quiz draws. The history and
 * favourites tables hold only word ids, so their readers resolve each id through getWordById
 * against tblDictionary. Every method works on adapter.db, which the constructor opens once, and
 * every query closes its cursor before returning.
 */
package com.tortafen.template;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.Random;

public class DBManager {

    private DBAdapter adapter;
    /**
     * Page size for the paged readers, shared by all instances; since it is not final, changing it
     * changes every later page.
     */
    static int LIMIT = 25;
    static final String COL_ID = "Id";
    static final String COL_WORD = "Word";
    static final String COL_MEANING = "Meaning";
    static final String COL_IS_USER = "is_user_added";
    private static final String COL_WORD_ID = "word_id";
    static final String TABLE_DICTONARY = "tblDictionary";
    static final String TABLE_FAVS = "tblFav";
    static final String TABLE_HISTORY = "tblHistory";

    /**
     * The database is opened here, so adapter.db is ready before any other method queries it.
     */
    public DBManager(Context context) {
        adapter = new DBAdapter(context);
        adapter.openDataBase();
    }

    ArrayList<Word> getWords(int startIndex) {
        // The limit string is SQLite's "offset,count" form, so startIndex 50 gives "50,25": skip
        // 50 rows and return the next 25.
        Cursor cursor = adapter.db.query(TABLE_DICTONARY, null, null, null, null, null, null, startIndex + "," + LIMIT);
        return listFromCursor(cursor);
    }

    /**
     * Maps every remaining row to a Word and closes the cursor, so callers must not use the cursor
     * afterwards; is_user_added counts as true only when it equals 1.
     */
    ArrayList<Word> listFromCursor(Cursor cursor) {
        ArrayList<Word> list = new ArrayList<Word>();
        while (cursor.moveToNext()) {
            Word w = new Word();
            w.setId(cursor.getInt(cursor.getColumnIndex(COL_ID)));
            w.setWord(cursor.getString(cursor.getColumnIndex(COL_WORD)));
            w.setMeaning(cursor.getString(cursor.getColumnIndex(COL_MEANING)));
            w.setUserAdded(cursor.getInt(cursor.getColumnIndex(COL_IS_USER)) == 1);
            list.add(w);
        }
        cursor.close();
        return list;
    }

    ArrayList<Word> getWords(boolean isHistory, int startIndex) {
        String table = isHistory ? TABLE_HISTORY : TABLE_FAVS;
        // History rows keep the word id in word_id, while favourite rows keep it in Id, so the
        // column depends on the table.
        String columnToQuery = isHistory ? COL_WORD_ID : COL_ID;
        // History comes newest first by its own row Id; favourites keep the table's default order.
        String orderBy = isHistory ? "Id desc" : null;
        Cursor cursor = adapter.db.query(table, null, null, null, null, null, orderBy, startIndex + "," + LIMIT);
        ArrayList<Word> list = new ArrayList<Word>();
        while (cursor.moveToNext()) {
            // Each stored id costs one extra query, and a null entry is added when no dictionary
            // row has that id.
            Word word = getWordById(cursor.getInt(cursor.getColumnIndex(columnToQuery)));
            list.add(word);
        }
        cursor.close();
        return list;
    }

    ArrayList<Word> getSearchResult(String keyword) {
        // By default the lowercased word is matched; when MainActivity.isSecond is set, the
        // meaning column is searched instead.
        String searchableColumn = "lower(" + COL_WORD + ")";
        if (MainActivity.isSecond)
            searchableColumn = COL_MEANING;
        // The keyword is bound as a parameter inside %…%, so "cold" matches any value containing
        // "cold"; there is no limit, so every match is returned.
        Cursor cursor = adapter.db.query(TABLE_DICTONARY, null, searchableColumn + " like ?", new String[]{"%" + keyword + "%"}, null, null, null, null);
        return listFromCursor(cursor);
    }

    /**
     * Returns null when no row has that id; only the first matching row is read.
     */
    Word getWordById(int id) {
        Cursor cursor = adapter.db.query(TABLE_DICTONARY, null, COL_ID + "=?", new String[]{id + ""}, null, null, null);
        Word w = null;
        if (cursor.moveToNext()) {
            w = new Word();
            w.setId(cursor.getInt(cursor.getColumnIndex(COL_ID)));
            w.setWord(cursor.getString(cursor.getColumnIndex(COL_WORD)));
            w.setMeaning(cursor.getString(cursor.getColumnIndex(COL_MEANING)));
            w.setUserAdded(cursor.getInt(cursor.getColumnIndex(COL_IS_USER)) == 1);
        }
        cursor.close();
        return w;
    }

    long addNewWord(Word word) {
        ContentValues cv = new ContentValues();
        cv.put(COL_WORD, word.getWord());
        cv.put(COL_MEANING, word.getMeaning());
        // Words inserted here are always flagged as user-added, which is what later shows the
        // delete button for them.
        cv.put(COL_IS_USER, 1);
        // The result is SQLite's new row id, or -1 if the insert fails.
        return adapter.db.insert(TABLE_DICTONARY, null, cv);
    }

    void removeWord(int id) {
        // History and favourite rows are removed first, so no list keeps an id whose dictionary
        // row is gone.
        removeFrom(id, true);
        removeFrom(id, false);
        adapter.db.delete(TABLE_DICTONARY, COL_ID + "=?", new String[]{id + ""});
    }

    void addTo(int id, boolean isHistory) {
        manageHistoryFavs(isHistory, true, id);
    }

    void removeFrom(int id, boolean isHistory) {
        manageHistoryFavs(isHistory, false, id);
    }

    /**
     * Adding inserts a fresh row on every call, so repeated adds store repeated rows; removing
     * deletes every row with that id.
     */
    private void manageHistoryFavs(boolean isHistory, boolean needToAdd, int id) {
        String table = isHistory ? TABLE_HISTORY : TABLE_FAVS;
        String columnToQuery = isHistory ? COL_WORD_ID : COL_ID;
        if (needToAdd) {
            ContentValues cv = new ContentValues();
            cv.put(columnToQuery, id);
            adapter.db.insert(table, null, cv);
        } else adapter.db.delete(table, columnToQuery + "=?", new String[]{id + ""});
    }

    boolean checkFav(int id) {
        Cursor cursor = adapter.db.query(TABLE_FAVS, null, COL_ID + "=?", new String[]{id + ""}, null, null, null);
        // True when at least one favourite row has this id.
        boolean isFav = cursor.moveToNext();
        cursor.close();
        return isFav;
    }

    void clearTable(boolean isHistory) {
        String table = isHistory ? TABLE_HISTORY : TABLE_FAVS;
        adapter.db.delete(table, null, null);
    }

    int getRandomNumber(int maxLimit) {
        Random r = new Random();
        // Returns a value from 0 to maxLimit-1; Random.nextInt throws IllegalArgumentException
        // when maxLimit is 0 or negative.
        return r.nextInt(maxLimit);
    }

    int getDictonarySize() {
        // Only the Id column is fetched, because the row count is all that is needed.
        Cursor cursor = adapter.db.query(TABLE_DICTONARY, new String[]{COL_ID}, null, null, null, null, null);
        int size = cursor.getCount();
        cursor.close();
        return size;
    }

    /**
     * The right answer first, then three wrong ones. Ids are drawn from 1 to size, as the
     * dictionary numbers its rows, and getWordById returns null when no row carries that id.
     */
    ArrayList getQuizQuestion() {
        ArrayList quizQuestion = new ArrayList();
        // Adding one shifts the 0-based draw into the range 1 to size; with 40 rows a draw of 39
        // gives id 40.
        int rightAnswerId = getRandomNumber(getDictonarySize()) + 1;
        Word rightAnswer = getWordById(rightAnswerId);
        quizQuestion.add(rightAnswer);
        for (int i = 0; i < 3; i++) {
            int wrongAnswer = getRandomNumber(getDictonarySize()) + 1;
            // Redraws only while the wrong id equals the right one; the three wrong ids are drawn
            // independently of one another.
            while (wrongAnswer == rightAnswerId)
                wrongAnswer = getRandomNumber(getDictonarySize()) + 1;
            quizQuestion.add(getWordById(wrongAnswer));
        }
        return quizQuestion;
    }

    ArrayList<Word> getQuiz() {
        // SQLite orders the rows by random() and keeps four, giving four distinct rows in a single
        // query.
        Cursor cursor = adapter.db.query(TABLE_DICTONARY, null, null, null, null, null, "random()", "4");
        return listFromCursor(cursor);
    }

}

package com.tortafen.template;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteOpenHelper;

/**
 * Opens the dictionary database with the app's key. The dictionary is built on first open from
 * the word list in assets: one word a line, a tab, then its meaning in simple HTML.
 */
public class DBAdapter extends SQLiteOpenHelper {

    private static final String DB_NAME = "dictionary.db";
    private static final int DB_VERSION = 1;
    private static final String WORD_LIST = "dictionary.txt";
    private static final String DB_PASSWORD = "<DATABASE_PASSWORD>";
    private final Context context;
    /**
     * Set by openDataBase; DBManager runs every query on it.
     */
    SQLiteDatabase db;

    public DBAdapter(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase database) {
        // Favourite rows keep the word id in Id; history rows number themselves in Id.
        database.execSQL("CREATE TABLE tblDictionary (Id INTEGER PRIMARY KEY, Word TEXT, Meaning TEXT, is_user_added INTEGER DEFAULT 0)");
        database.execSQL("CREATE TABLE tblFav (Id INTEGER)");
        database.execSQL("CREATE TABLE tblHistory (Id INTEGER PRIMARY KEY, word_id INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        // Version 1 is the only one so far.
    }

    /**
     * Fills the dictionary from the word list while it has no rows, as on first open. The rows go
     * in as one transaction, so a failed read leaves the table empty for the next try.
     */
    public void createDataBase() throws IOException {
        SQLiteDatabase database = getWritableDatabase(DB_PASSWORD);
        Cursor cursor = database.rawQuery("SELECT count(*) FROM tblDictionary", null);
        cursor.moveToFirst();
        int rows = cursor.getInt(0);
        cursor.close();
        if (rows > 0)
            return;
        BufferedReader reader = new BufferedReader(new InputStreamReader(context.getAssets().open(WORD_LIST), StandardCharsets.UTF_8));
        database.beginTransaction();
        try {
            String line;
            while ((line = reader.readLine()) != null) {
                String[] parts = line.split("\t", 2);
                ContentValues cv = new ContentValues();
                cv.put(DBManager.COL_WORD, parts[0]);
                cv.put(DBManager.COL_MEANING, parts[1]);
                database.insert(DBManager.TABLE_DICTONARY, null, cv);
            }
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            reader.close();
        }
    }

    /**
     * Opens db, building the dictionary first when it is new.
     */
    public void openDataBase() throws SQLException {
        try {
            createDataBase();
        } catch (IOException e) {
            throw new SQLException("Cannot read " + WORD_LIST, e);
        }
        db = getWritableDatabase(DB_PASSWORD);
    }
}

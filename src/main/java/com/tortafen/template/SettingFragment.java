/*
 * Settings screen that inflates layout_settings and fills its colors RecyclerView with a
 * theme-chooser RecyclerAdapter. It also declares a background task that reads one random
 * tblDictionary row through DBAdapter into dgetset, strWord and strMeaning, following the same
 * steps as MainActivity's task, with an empty completion step.
 */
package com.tortafen.template;

import android.database.Cursor;
import android.database.SQLException;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Switch;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputEditText;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;

import net.sqlcipher.database.SQLiteDatabase;

public class SettingFragment extends Fragment {

    private static final String TAG = "SettingFragment";
    Switch mySwitch;
    TextView txtDescriptionON, txtDescriptionOFF;
    Calendar mcurrentTime;
    TextInputEditText meaning_input, word_input;
    SQLiteDatabase db;
    boolean isNewWord = true;
    String strWord, strMeaning;
    Cursor cur = null;
    ArrayList<Word> dgetset;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_settings, container, false);
        setSettings(view);
        return view;
    }

    /**
     * Building RecyclerAdapter with only a context puts it in theme mode, so the list shows the
     * colour swatches. Choosing one recreates the activity.
     */
    void setSettings(View v) {
        //set theme
        RecyclerView rv = v.findViewById(R.id.colors);
        rv.setAdapter(new RecyclerAdapter(getContext()));

    }

    /**
     * Opens the bundled database through DBAdapter and reads one random dictionary row into this
     * fragment's fields.
     */
    private class getList extends AsyncTask<String, Integer, Integer> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Integer doInBackground(String... strings) {
            // Cleared first so the list holds only this run's rows.
            dgetset.clear();
            DBAdapter dbAdapter = new DBAdapter(getActivity());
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
            // The database is opened after createDataBase and openDataBase, even if either of them
            // failed.
            db = dbAdapter.getReadableDatabase("<DATABASE_PASSWORD>");
            try {
                // LIMIT 1 means at most one Word is added.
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
                // Cursor, database and adapter are closed in that order once the row has been
                // read.
                cur.close();
                db.close();
                dbAdapter.close();
            } catch (Exception ex) {
            }

            // The result carries no value; the row is passed on only through the fields.
            return null;
        }

        /**
         * The result is not used here.
         */
        @Override
        protected void onPostExecute(Integer integer) {
        }
    }
}

/*
 * Shows a list of words from DBManager, loaded a page at a time, for the source picked by the
 * static type field: all words, history or favourites. onCreateView builds the adapter from the
 * first page, and the scroll listener appends the next page, fetched by populateList at the
 * current item count, when the last loaded row comes into view. For history and favourites a
 * button empties the table after a confirmation dialog. On each start the favourites list is
 * reread from the database. Because type is static and shared by every instance, it must be set
 * before the view is created.
 */
package com.tortafen.template;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.turingtechnologies.materialscrollbar.AlphabetIndicator;
import com.turingtechnologies.materialscrollbar.DragScrollBar;

import java.util.ArrayList;

public class WordListFragment extends Fragment {

    public static int TYPE_NONE_ = 0;
    public static int TYPE_HISTORY_ = 1;
    public static int TYPE_FAV_ = 2;

    /**
     * These values select which DBManager query populateList runs; they are final so they can
     * serve as switch case labels.
     */
    static final int TYPE_NONE = 0;
    static final int TYPE_HISTORY = 1;
    static final int TYPE_FAV = 2;

    /**
     * Shared by every instance; any value other than the three constants makes populateList return
     * null.
     */
    public static int type;
    private DBManager dbManager;

    FloatingActionButton scrollToTop;
    LinearLayoutManager manager;
    RecyclerView word_view;
    RecyclerAdapter adapter;
    private ImageView back;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_word_list, container, false);

        scrollToTop = view.findViewById(R.id.scrollToTop);
        scrollToTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Jumps straight to the first row without animating.
                manager.scrollToPosition(0);
            }
        });


        word_view = view.findViewById(R.id.word_list);
        // The layout must give the RecyclerView a LinearLayoutManager, since the click and scroll
        // handlers call it for positions.
        manager = (LinearLayoutManager) word_view.getLayoutManager();
        // Must exist before populateList runs on the next line, since every branch queries it.
        dbManager = new DBManager(view.getContext());
        adapter = new RecyclerAdapter(getContext(), populateList(0));
        word_view.setAdapter(adapter);

        word_view.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView rv, int dx, int dy) {
                super.onScrolled(rv, dx, dy);
                // The button appears once the first row is no longer the top visible row, and
                // hides again when it is.
                if (manager.findFirstVisibleItemPosition() >= 1) {
                    toggleScroller(true);
                } else {
                    toggleScroller(false);
                }

                // total is the number of rows loaded so far and doubles as the offset of the next
                // page; a first page shorter than LIMIT means the source has no more rows, so no
                // further page is requested.
                int total = manager.getItemCount();

                // Load the next page of words once a full page is shown and its last row is reached
                if (total >= DBManager.LIMIT && manager.findLastVisibleItemPosition() == total - 1) {
                    // With LIMIT at most 50, 50 rows loaded and row 49 the last visible,
                    // populateList(50) reads from offset 50 and notifyItemRangeInserted(50, n)
                    // adds its n rows after the existing ones.
                    ArrayList<Word> more = populateList(total);
                    adapter.data_list.addAll(more);
                    adapter.notifyItemRangeInserted(total, more.size());

                }

            }
        });

        DragScrollBar dragScrollBar = view.findViewById(R.id.dragScrollBar);
        AlphabetIndicator indicator = new AlphabetIndicator(view.getContext());
        dragScrollBar.setIndicator(indicator, true);


        FloatingActionButton clear_btn = view.findViewById(R.id.clear_btn);

        // The clear button and the empty message apply only to history and favourites; the
        // all-words list shows neither.
        if (type != TYPE_NONE) {
            // Counts only the first page, which is enough to tell an empty table from a non-empty
            // one.
            int size = adapter.getItemCount();
            if (size > 0) {
                clear_btn.setVisibility(View.VISIBLE);

                clear_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        clearData(v);
                    }
                });
            } else {
                TextView no_data = view.findViewById(R.id.no_data);
                no_data.setText(R.string.no_data_found);
                no_data.setVisibility(View.VISIBLE);
            }

        }


        return view;
    }

    private void clearData(final View v) {

        // The leading space separates the clear label from the table name in the dialog title.
        String show = " ";
        // Any type other than history names the favourites table.
        if (type == TYPE_HISTORY)
            show += getString(R.string.settings_history);
        else
            show += getString(R.string.favourite);

        new AlertDialog.Builder(getContext())
                .setTitle(getString(R.string.clear) + show)
                .setPositiveButton(R.string.clear, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Passes true for history and false for favourites, the same flag
                        // populateList hands to getWords.
                        dbManager.clearTable(type == TYPE_HISTORY);
                        adapter.data_list.clear();
                        adapter.notifyDataSetChanged();
                        // v is the clear button, hidden because nothing is left to clear.
                        v.setVisibility(View.GONE);

                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                }).show();


    }





    private void toggleScroller(final boolean show) {
        if (show)
            scrollToTop.setVisibility(View.VISIBLE);
        else
            scrollToTop.setVisibility(View.GONE);

    }

    /**
     * Returns one page of rows starting at offset, the number already loaded; offset 0 gives the
     * first page.
     */
    ArrayList<Word> populateList(int offset) {

        switch (type) {
            case TYPE_HISTORY:
                return dbManager.getWords(true, offset);


            case TYPE_FAV:
                return dbManager.getWords(false, offset);

            case TYPE_NONE:
                return dbManager.getWords(offset);

            default:
                return null;
        }

    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart runs after onCreateView and again on every return to this fragment, so
        // favourites changed elsewhere appear; the first start repeats the query made in
        // onCreateView.
        if (type == TYPE_FAV) {
            // Empties the old list object before the field is pointed at the new one returned by
            // populateList.
            adapter.data_list.clear();
            adapter.data_list = populateList(0);
            adapter.notifyDataSetChanged();

            // With no favourites left, the scroll-to-top button is hidden, since there is nothing
            // to scroll back to.
            if (adapter.data_list.size() == 0)
                toggleScroller(false);
        }

    }
}

/*
 * Adapter that serves one of two lists, chosen by its constructor: Word rows, or twelve theme
 * swatches when it is built without a list. Every method branches on whether data_list is null.
 * Word rows show the word, or the meaning when MainActivity.isSecond is set, open DetailActivity
 * on tap, and give first-letter section titles to two fast-scroll libraries. Swatches are tinted
 * with each style's colorPrimary. The one matching the saved theme_pref starts checked, and
 * picking another saves its style id and recreates the activity.
 */
package com.tortafen.template;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.futuremind.recyclerviewfastscroll.SectionTitleProvider;
import com.turingtechnologies.materialscrollbar.ICustomAdapter;
import com.turingtechnologies.materialscrollbar.INameableAdapter;

import java.util.ArrayList;

public class RecyclerAdapter extends RecyclerView.Adapter<RecyclerAdapter.ViewHolder>
        implements SectionTitleProvider, INameableAdapter, ICustomAdapter {
    /**
     * Null only in theme mode. MainActivity's search clears and refills this list in place.
     */
    ArrayList<Word> data_list;
    /**
     * The toggle that currently shows the chosen theme. It is unchecked when another swatch is
     * picked.
     */
    ToggleButton selected_theme;
    private Context context;
    /**
     * Style ids in display order. A swatch's adapter position indexes this array, and the
     * preference stores the style id itself, not the position.
     */
    private int[] theme_array;

    public RecyclerAdapter(Context context, ArrayList<Word> data_list) {
        this.context = context;
        this.data_list = data_list;
    }


    public RecyclerAdapter(Context context) {
        this.context = context;
        theme_array = new int[]{R.style.AppTheme,
                R.style.GreenTheme,
                R.style.RedTheme,
                R.style.PurpleTheme,
                R.style.TealTheme,
                R.style.GreenBlueTheme,
                R.style.BlueGrayTheme,
                R.style.PinkTheme,
                R.style.DarkBlueTheme,
                R.style.DarkYellowTheme,
                R.style.BrownTheme,
                R.style.DarkRedTheme};
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Every holder in one adapter uses the same layout, because the mode never changes after
        // construction.
        int layout = (data_list == null) ? R.layout.theme_chooser : R.layout.word_list_item;
        View itemView = LayoutInflater.from(context).inflate(layout, viewGroup, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int position) {
        if (data_list == null) {
            // Compares style ids. With no saved preference, the AppTheme swatch starts checked.
            if (theme_array[position] == MainActivity.preferences
                    .getInt(context.getString(R.string.theme_pref), R.style.AppTheme)) {
                viewHolder.color_btn.setChecked(true);
                selected_theme = viewHolder.color_btn;
            } else
                viewHolder.color_btn.setChecked(false);
            TypedArray typedArray = context.obtainStyledAttributes(theme_array[position],
                    new int[]{R.attr.colorPrimary});
            // mutate() gives this swatch its own drawable state, so the colour filter does not
            // tint other holders that load the same resource.
            Drawable drawable = ResourcesCompat.getDrawable(context.getResources(), R.drawable.color_state, null).mutate();
            // White is used when the style has no colorPrimary.
            int color = typedArray.getColor(0, Color.WHITE);
            typedArray.recycle();
            drawable.setColorFilter(color, PorterDuff.Mode.SRC_IN);

            Drawable stateListDrawable = getDrawable(color, drawable);

            viewHolder.color_btn.setBackgroundDrawable(stateListDrawable);
        } else {
            final Word tmp = data_list.get(position);
            // The list holds the same Word objects either way; this flag only changes which field
            // is displayed.
            if (MainActivity.isSecond) {
                viewHolder.title.setText(tmp.getMeaning());
            } else {
                viewHolder.title.setText(tmp.getWord());
            }
            if (tmp.isUserAdded()) {
                viewHolder.itemView.findViewById(R.id.user_added).setVisibility(View.VISIBLE);
            } else {
                viewHolder.itemView.findViewById(R.id.user_added).setVisibility(View.GONE);

            }
            ((View) viewHolder.title.getParent()).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    context.startActivity(new Intent(context, DetailActivity.class)
                            .putExtra(DetailActivity.EXTRA_DETAILS, tmp));
                }
            });
        }
    }

    @Override
    public int getItemCount() {

        // In theme mode the count is the 12 entries of theme_array.
        return (data_list == null) ? theme_array.length : data_list.size();
    }

    /**
     * Returns the word's first character for the scrollbar indicator, with any digit mapped to
     * '#'. For example, "7up" gives '#' and "apple" gives 'a'. If the word is empty or the lookup
     * throws, the exception is printed and Character.MIN_VALUE is returned.
     */
    @Override
    public Character getCharacterForElement(int element) {
        char c = Character.MIN_VALUE;

        try {
            c = data_list.get(element).getWord().charAt(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (Character.isDigit(c)) {
            c = '#';
        }
        return c;
    }

    @Override
    public String getCustomStringForElement(int element) {
        // Unlike getCharacterForElement, this keeps digits and case as they are, and substring
        // throws on an empty word.
        return data_list.get(element).getWord().substring(0, 1);
    }

    @Override
    public String getSectionTitle(int position) {
        // Gives the same first-letter string as getCustomStringForElement, for the other
        // fast-scroll library.
        return data_list.get(position).getWord().substring(0, 1);
    }

    /**
     * Builds a swatch background. The checked state shows the tinted swatch with a check icon
     * layered on top, and every other state shows the swatch alone. States are matched in the
     * order they are added, so the checked entry has to come before the empty catch-all.
     */
    Drawable getDrawable(int color, Drawable main_drawable) {
        Drawable check = ResourcesCompat.getDrawable(context.getResources(), R.drawable.ic_check_black_24dp, null);
        StateListDrawable stateListDrawable = new StateListDrawable();
        LayerDrawable layerDrawable = new LayerDrawable(new Drawable[]{main_drawable, check});
        stateListDrawable.addState(new int[]{android.R.attr.state_checked}, layerDrawable);
        stateListDrawable.addState(new int[]{}, main_drawable);
        return stateListDrawable;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        ToggleButton color_btn;

        /**
         * The holder's kind follows the adapter's mode. In theme mode the inflated root is itself
         * the ToggleButton.
         */
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            if (data_list != null)
                title = itemView.findViewById(R.id.list_title);
            else {
                color_btn = (ToggleButton) itemView;
                color_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // A tap that unchecks the current swatch does nothing. Picking a new one
                        // unchecks the previous one, saves the style id for this position, and
                        // recreates the activity so that onCreate applies it through setTheme.
                        if (color_btn.isChecked()) {
                            if (selected_theme != null)
                                selected_theme.setChecked(false);
                            selected_theme = color_btn;
                            MainActivity.preferences.edit().putInt(context.getString(R.string.theme_pref),
                                    theme_array[getAdapterPosition()]).apply();
                            ((Activity) context).recreate();
                        }
                    }
                });
            }
        }
    }
}

/*
 * Stand-in for Material Scroll Bar's AlphabetIndicator (the library is not served here): a bubble
 * beside the DragScrollBar that shows the letter of the row the bar is on.
 */
package com.turingtechnologies.materialscrollbar;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

public class AlphabetIndicator extends TextView {

    public AlphabetIndicator(Context context) {
        super(context);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 32);
        setTextColor(Color.WHITE);
        setBackgroundColor(Color.DKGRAY);
        setGravity(Gravity.CENTER);
        setMinWidth(getResources().getDisplayMetrics().densityDpi * 64 / 160);
        setVisibility(GONE);
    }

    void showElement(INameableAdapter adapter, int element) {
        setText(String.valueOf(adapter.getCharacterForElement(element)));
        setVisibility(VISIBLE);
    }
}

/*
 * Stand-in for Material Scroll Bar's DragScrollBar (the library is not served here): dragging
 * along the bar scrolls the RecyclerView beside it to the matching row and shows the indicator.
 */
package com.turingtechnologies.materialscrollbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class DragScrollBar extends View {

    private AlphabetIndicator indicator;

    public DragScrollBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Puts the indicator beside the bar, in the bar's parent; the second argument is not used. */
    public void setIndicator(AlphabetIndicator indicator, boolean addSpaceIndicator) {
        this.indicator = indicator;
        ((ViewGroup) getParent()).addView(indicator,
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        RecyclerView recyclerView = findRecyclerView();
        int count = recyclerView.getAdapter().getItemCount();
        int action = event.getActionMasked();
        if (count == 0 || action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            indicator.setVisibility(GONE);
            return true;
        }
        int element = Math.max(0, Math.min(count - 1, (int) (event.getY() * count / getHeight())));
        ((LinearLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(element, 0);
        indicator.showElement((INameableAdapter) recyclerView.getAdapter(), element);
        indicator.setX(getX() - indicator.getWidth());
        indicator.setY(Math.max(0, getY() + event.getY() - indicator.getHeight()));
        return true;
    }

    private RecyclerView findRecyclerView() {
        ViewGroup parent = (ViewGroup) getParent();
        for (int i = 0; i < parent.getChildCount(); i++) {
            if (parent.getChildAt(i) instanceof RecyclerView)
                return (RecyclerView) parent.getChildAt(i);
        }
        return null;
    }
}

package com.tortafen.template;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * What the screen tests share: starting screens as the app does and using them as a person does.
 */
final class Screens {

    private Screens() {
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** MainActivity as the splash opens it, showing its first tab. */
    static ActivityController<MainActivity> startMain() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        return controller;
    }

    static RecyclerView wordList(Activity activity) {
        return activity.findViewById(R.id.word_list);
    }

    static RecyclerAdapter shownWords(Activity activity) {
        return (RecyclerAdapter) wordList(activity).getAdapter();
    }

    /** Taps a row of the word list and starts the DetailActivity it asks for. */
    static DetailActivity openRow(MainActivity main, int position) {
        RecyclerView list = wordList(main);
        ((View) list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.list_title).getParent()).performClick();
        return open(shadowOf(main).getNextStartedActivity());
    }

    static DetailActivity open(Intent intent) {
        DetailActivity detail = Robolectric.buildActivity(DetailActivity.class, intent).setup().get();
        idle();
        return detail;
    }

    static void click(View view) {
        view.performClick();
        idle();
    }

    static void pressBack(Activity activity) {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        idle();
    }

    /** The first shown view under root whose text is the given one. */
    static View withText(View root, String text) {
        if (root instanceof TextView && ((TextView) root).getText().toString().equals(text))
            return root;
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null)
                    return found;
            }
        return null;
    }
}

/*
 * Watches each global layout pass of a view's window and compares the root view's height with the
 * visible display frame to decide whether the soft keyboard is showing. Listeners hear only
 * changes of that state, so repeated layouts while the keyboard stays up or stays down produce no
 * callbacks.
 */
package com.seltetix.create.app.v2.utility;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import java.util.ArrayList;

/** Tells when the soft keyboard opens or closes, from the visible height of the window. */
public class SoftKeyboardStateWatcher implements ViewTreeObserver.OnGlobalLayoutListener {

    public interface SoftKeyboardStateListener {
        void onSoftKeyboardOpened(int keyboardHeightInPx);

        void onSoftKeyboardClosed();
    }

    private final View view;
    private final ArrayList<SoftKeyboardStateListener> listeners = new ArrayList<>();
    private boolean isSoftKeyboardOpened;

    public SoftKeyboardStateWatcher(View view) {
        this.view = view;
        // Registered on construction. This class has no method that removes it again.
        view.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    @Override
    public void onGlobalLayout() {
        Rect visible = new Rect();
        View root = view.getRootView();
        root.getWindowVisibleDisplayFrame(visible);
        // Example: a 1920 px root with a 1000 px visible frame gives 920. That is more than 480,
        // so the keyboard counts as open with a height of 920.
        int heightDiff = root.getHeight() - visible.height();
        // More than a quarter of the screen hidden: the keyboard is up.
        boolean opened = heightDiff > root.getHeight() / 4;
        // The stored flag turns a run of layouts into a single opened or closed event.
        if (opened && !isSoftKeyboardOpened) {
            isSoftKeyboardOpened = true;
            for (SoftKeyboardStateListener listener : listeners) {
                listener.onSoftKeyboardOpened(heightDiff);
            }
        } else if (!opened && isSoftKeyboardOpened) {
            isSoftKeyboardOpened = false;
            for (SoftKeyboardStateListener listener : listeners) {
                listener.onSoftKeyboardClosed();
            }
        }
    }

    /**
     * A listener added while the keyboard is already open gets no opened call until the keyboard
     * closes and opens again.
     */
    public void addSoftKeyboardStateListener(SoftKeyboardStateListener listener) {
        listeners.add(listener);
    }
}

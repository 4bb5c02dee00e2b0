package com.seltetix.create.app.v2.restaurant.listener;

import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.Fragment;

/**
 * Attaches itself to a view: once the view is long pressed, the given listener is called again
 * every REPEAT_DELAY ms until the finger is lifted or the fragment goes away.
 */
public class ContinuousLongClickListener implements View.OnLongClickListener, View.OnTouchListener {

    private static final int REPEAT_DELAY = 150;
    private final View view;
    private final Fragment fragment;
    private final View.OnLongClickListener listener;
    /**
     * The handler runs on the main looper, so repeats run on the UI thread like ordinary clicks.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean pressed;

    private final Runnable repeat = new Runnable() {
        @Override
        public void run() {
            // Stops once the finger is up or the fragment is detached, so the listener never runs
            // against a fragment that is gone.
            if (pressed && fragment.isAdded()) {
                listener.onLongClick(view);
                handler.postDelayed(this, REPEAT_DELAY);
            }
        }
    };

    public ContinuousLongClickListener(View view, Fragment fragment, View.OnLongClickListener listener) {
        this.view = view;
        this.fragment = fragment;
        this.listener = listener;
        view.setOnLongClickListener(this);
        view.setOnTouchListener(this);
    }

    @Override
    public boolean onLongClick(View v) {
        pressed = true;
        // The first repeat runs straight away, and each run queues the next one REPEAT_DELAY ms
        // later.
        handler.post(repeat);
        // Consumed, so lifting the finger does not also deliver a click.
        return true;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Cancel is handled too, so a press taken over by a scrolling parent stops repeating.
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            pressed = false;
            handler.removeCallbacks(repeat);
        }
        // Not consumed, so the view still does its own touch handling, which is what raises the
        // long click.
        return false;
    }
}

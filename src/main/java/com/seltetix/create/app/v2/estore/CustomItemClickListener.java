package com.seltetix.create.app.v2.estore;

import android.view.View;

/** Tap on a row of a store RecyclerView. */
public interface CustomItemClickListener {
    /**
     * position is the adapter position of the tapped row; v is the tapped view.
     */
    void onItemClick(View v, int position);
}

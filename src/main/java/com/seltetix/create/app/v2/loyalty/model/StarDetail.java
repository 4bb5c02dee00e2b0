package com.seltetix.create.app.v2.loyalty.model;

import android.graphics.drawable.Drawable;

/** One stamp of a loyalty card: type 1 is collected (lit), 0 still open. */
public class StarDetail {

    private int type;
    private Drawable img;

    public int getType() {
        return type;
    }

    /**
     * The class comment's values are 1 and 0; no other value is checked here.
     */
    public void setType(int type) {
        this.type = type;
    }

    public void setImg(Drawable img) {
        this.img = img;
    }
}

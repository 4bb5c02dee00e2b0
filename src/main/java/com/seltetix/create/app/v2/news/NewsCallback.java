package com.seltetix.create.app.v2.news;

/**
 * Buttons of the news action bar (newsmenuactionbar) that the screen answers.
 */
public interface NewsCallback {

    /**
     * Called by the action bar: searchCallback for its search button, navigationCallback for its
     * navigation button.
     */
    void searchCallback();

    void navigationCallback();
}

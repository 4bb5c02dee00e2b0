package com.seltetix.create.app.v2.message;

/** Reloads the message inbox, e.g. when a new message arrives. */
public interface RefreshMessageActivity {

    /**
     * Implementers reload the inbox when called.
     */
    void OnRefresh();
}

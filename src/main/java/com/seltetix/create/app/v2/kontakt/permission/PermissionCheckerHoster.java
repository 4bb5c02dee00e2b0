package com.seltetix.create.app.v2.kontakt.permission;

/** A screen that lets its fragments ask for the location permission. */
public interface PermissionCheckerHoster {

    /**
     * The host asks for the permission and later calls the callback once with granted or rejected.
     */
    void requestPermission(PermissionChecker.Callback callback);
}

package com.seltetix.create.app.v2.utility;

/** The answer to a permission request: granted, or denied while it may still be asked again. */
public interface PermissionChecker {
    /**
     * Neither method receives the permission names or the request code.
     */
    void accept();

    void deny();
}

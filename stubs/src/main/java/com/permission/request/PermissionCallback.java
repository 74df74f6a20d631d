// Stands in for the permission library (com.permission, on no registry).
package com.permission.request;

public interface PermissionCallback {
    /** Every permission asked for is held. */
    void onGranted();

    /** The user refused this permission. */
    void onDenied(String permission);
}

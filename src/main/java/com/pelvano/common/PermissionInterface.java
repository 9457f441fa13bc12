/*
 * Lets PermissionHelper work with any activity that supplies these four answers.
 */
package com.pelvano.common;

/**
 * What PermissionHelper asks of the activity: the permissions, the request code, and the two
 * outcomes of a request.
 */
public interface PermissionInterface {
    String[] getPermissions();

    /**
     * Must return the same value on request and on result, since the helper matches results by it.
     */
    int getPermissionsRequestCode();

    void requestPermissionsSuccess();

    void requestPermissionsFail();
}

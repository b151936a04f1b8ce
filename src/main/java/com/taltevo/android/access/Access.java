/*
 * Access levels that AccessController.verify checks; AUTH needs a signed-in user.
 */
package com.taltevo.android.access;

public enum Access {
    /** 需要登录 */
    AUTH
}

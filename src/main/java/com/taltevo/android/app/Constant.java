package com.taltevo.android.app;

/**
 * App-wide constants, implemented by the base activity.
 */
public interface Constant {
}

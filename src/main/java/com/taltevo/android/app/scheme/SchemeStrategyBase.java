package com.taltevo.android.app.scheme;

/**
 * Base of the strategies that Scheme hands out for an incoming URI.
 */
public abstract class SchemeStrategyBase {
}

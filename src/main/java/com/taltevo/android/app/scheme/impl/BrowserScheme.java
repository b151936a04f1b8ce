/*
 * Extends SchemeStrategyBase without adding fields, methods or overrides of its own.
 */
package com.taltevo.android.app.scheme.impl;

import com.taltevo.android.app.scheme.SchemeStrategyBase;

public class BrowserScheme extends SchemeStrategyBase {
}

// Stand-in for Twitter Kit's DefaultLogger.
package com.twitter.sdk.android.core;

public class DefaultLogger implements Logger {
    /**
     * Ignores the level and logs nothing.
     */
    public DefaultLogger(int logLevel) {
    }
}

// Stand-in for Twitter Kit's Logger.
package com.twitter.sdk.android.core;

/**
 * Declares no logging methods, unlike Twitter Kit's Logger.
 */
public interface Logger {
}

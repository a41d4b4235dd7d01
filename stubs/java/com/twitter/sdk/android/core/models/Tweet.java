// Stand-in for Twitter Kit's Tweet model.
package com.twitter.sdk.android.core.models;

/**
 * Has no fields; Twitter Kit's Tweet carries id, text and more.
 */
public class Tweet {
}

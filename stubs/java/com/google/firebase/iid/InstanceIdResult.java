// Stand-in for Firebase instance id's InstanceIdResult.
package com.google.firebase.iid;

/**
 * Lacks getId, which Firebase's InstanceIdResult also has.
 */
public interface InstanceIdResult {
    String getToken();
}

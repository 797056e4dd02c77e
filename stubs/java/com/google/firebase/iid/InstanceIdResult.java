package com.google.firebase.iid;

/**
 * Stand-in for Firebase's instance-id result: the push token of this install.
 */
public interface InstanceIdResult {
    /**
     * Firebase's result also has getId(), which this stub lacks.
     */
    String getToken();
}

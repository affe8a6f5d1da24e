// Stand-in for Firebase Instance ID, a hosted service: an instance id result.
package com.google.firebase.iid;

public class InstanceIdResult {
    private final String token;

    InstanceIdResult(String token) {
        this.token = token;
    }

    /** The messaging token. */
    public String getToken() {
        return token;
    }
}

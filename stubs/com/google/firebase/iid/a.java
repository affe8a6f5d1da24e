// Stand-in for Firebase Instance ID, a hosted service: an instance id result.
package com.google.firebase.iid;

public class a {
    private final String token;

    a(String token) {
        this.token = token;
    }

    /** The messaging token. */
    public String a() {
        return token;
    }
}

// Stand-in for Firebase Performance, a hosted service: connections are used as they are.
package com.google.firebase.perf.network;

public class FirebasePerfUrlConnection {
    public static Object instrument(Object connection) {
        return connection;
    }
}

// Stand-in for Firebase Instance ID, a hosted service: without the service no token is issued, so
// the task fails.
package com.google.firebase.iid;

import com.google.android.gms.tasks.Task;

public class FirebaseInstanceId {
    private static final FirebaseInstanceId instance = new FirebaseInstanceId();

    /** The instance. */
    public static FirebaseInstanceId getInstance() {
        return instance;
    }

    /** Asks for the instance id and token. */
    public Task<InstanceIdResult> getInstanceId() {
        return new Task<>(false, null);
    }
}

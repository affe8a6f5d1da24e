// Stand-in for Firebase Remote Config, a hosted service: one value.
package com.google.firebase.remoteconfig;

public class FirebaseRemoteConfigValue {
    final String value;

    FirebaseRemoteConfigValue(String value) {
        this.value = value;
    }
}

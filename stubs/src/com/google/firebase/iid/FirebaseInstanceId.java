package com.google.firebase.iid;

import java.util.UUID;

/**
 * Stand-in for Firebase instance ids; push messaging can't be had here. The token is made once
 * per run of the app and only names this install to the API server.
 */
public class FirebaseInstanceId {
    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();
    private final String token = UUID.randomUUID().toString();

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    public String getToken() {
        return token;
    }
}

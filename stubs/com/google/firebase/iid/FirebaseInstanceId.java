/*
 * Stand-in for the Firebase SDK: the served versions lack FirebaseInstanceIdService and need
 * Google Play services and Google's push service. This keeps the install's push token in memory.
 */
package com.google.firebase.iid;

import java.io.IOException;
import java.util.UUID;

public class FirebaseInstanceId {

    private static final FirebaseInstanceId instance = new FirebaseInstanceId();

    private String token;

    public static FirebaseInstanceId getInstance() {
        return instance;
    }

    /**
     * This install's token; a new one is made when there is none.
     */
    public synchronized String getToken() {
        // This is never null here, unlike Firebase, whose getToken() returns null until a token is
        // fetched.
        if (token == null)
            token = UUID.randomUUID().toString();
        return token;
    }

    /**
     * Drops the token, so the next getToken() gives a new one.
     */
    public synchronized void deleteInstanceId() throws IOException {
        token = null;
    }
}

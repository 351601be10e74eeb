/*
 * Process-wide session values held in static fields; clear() resets the strings to empty and both
 * token flags to false.
 */
package com.renvefen.user;

public class SessionState {

    public static String culture = "";
    public static String authToken = "";
    public static String sessionId = "";

    public static boolean fcmTokenDeleteNeeded;
    public static boolean fcmTokenUpdateNeeded;


    public static void clear() {
        culture = "";
        authToken = "";
        sessionId = "";
        fcmTokenDeleteNeeded = false;
        fcmTokenUpdateNeeded = false;
    }
}

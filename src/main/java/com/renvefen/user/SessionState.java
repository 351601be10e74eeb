package com.renvefen.user;

public class SessionState {

    public static String authToken = "";
    public static String session = "";
    public static String culture = "";

    public static boolean fcmTokenDeleteNeeded;
    public static boolean fcmTokenUpdateNeeded;


    public static void clear() {
        authToken = "";
        session = "";
        culture = "";
        fcmTokenDeleteNeeded = false;
        fcmTokenUpdateNeeded = false;
    }
}

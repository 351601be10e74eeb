/*
 * Writes a SharedPrefsHelper into MyApp's package-private prefsHelper field on behalf of the
 * dependency graph.
 */
package com.renvefen.user.app;

import com.renvefen.user.repository.SharedPrefsHelper;

public final class AppInjector {

    public static void injectPrefsHelper(MyApp application, SharedPrefsHelper prefsHelper) {
        application.prefsHelper = prefsHelper;
    }

}

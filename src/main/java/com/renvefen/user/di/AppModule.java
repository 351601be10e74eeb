/*
 * Supplies the application-level objects of the graph: the Application itself, an AppExecutors
 * with one disk thread, three network threads and a main-thread executor, and a SharedPrefsHelper
 * built on the application. Each method builds a new object, and the component wraps them so that
 * one instance is shared.
 */
package com.renvefen.user.di;

import android.app.Application;

import com.renvefen.user.app.AppExecutors;
import com.renvefen.user.repository.SharedPrefsHelper;

import java.util.concurrent.Executors;

public class AppModule {

    private final Application application;

    public AppModule(Application application) {
        this.application = application;
    }

    Application provideApplication() {
        return application;
    }

    AppExecutors provideAppExecutors() {
        return new AppExecutors(Executors.newSingleThreadExecutor(), Executors.newFixedThreadPool(3),
                new AppExecutors.MainThreadExecutor());
    }

    SharedPrefsHelper providePrefsHelper() {
        return new SharedPrefsHelper(application);
    }

}

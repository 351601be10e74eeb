/*
 * Application subclass that, at process start, builds the dependency graph, receives the shared
 * preferences helper from it and applies the session language. The language is taken from
 * SessionState.culture, which is filled from the device locale on first use, and is then pushed
 * into the default Locale and the resources configuration. For Persian, the system typefaces are
 * replaced by a bundled font through reflection. The instance is kept in a static field so other
 * code can reach the component and helpers through getInstance.
 */
package com.renvefen.user.app;

import android.app.Application;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.support.v4.content.res.ResourcesCompat;

import com.renvefen.user.R;
import com.renvefen.user.SessionState;
import com.renvefen.user.di.AppComponent;
import com.renvefen.user.di.AppModule;
import com.renvefen.user.di.DaggerAppComponent;
import com.renvefen.user.di.NetworkModule;
import com.renvefen.user.repository.SharedPrefsHelper;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class MyApp extends Application {

    private static MyApp sInstance;
    private AppComponent appComponent;
    SharedPrefsHelper prefsHelper;

    /**
     * Returns null until onCreate has run.
     */
    public static synchronized MyApp getInstance() {
        return sInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
        // The graph must be built before inject runs, and inject must run before prefsHelper is
        // used, because that field is filled only by appComponent.inject.
        appComponent = DaggerAppComponent.builder()
                .setAppModule(new AppModule(this))
                .setNetworkModule(new NetworkModule())
                .build();
        appComponent.inject(this);
        prefsHelper.getPrefs();
        updateLocale();
    }

    public AppComponent getAppComponent() {
        return appComponent;
    }

    /**
     * Can be called again after SessionState.culture changes; it builds a fresh Configuration with
     * only the locale set and replaces the resources configuration with it.
     */
    public void updateLocale() {
        String lang = resolveLanguage();

        Locale locale = new Locale(lang);
        Locale.setDefault(locale);
        Configuration configuration = new Configuration();
        configuration.setLocale(locale);
        this.getResources().updateConfiguration(configuration, this.getResources().getDisplayMetrics());
        applyPersianFonts(lang);
    }

    private void applyPersianFonts(String lang) {
        // Only Persian replaces the system fonts
        switch (lang) {
            case "fa": {
                Typeface typeface = loadFont(R.font.iran_sans);
                overrideSystemFont("DEFAULT", typeface);
                overrideSystemFont("DEFAULT_BOLD", typeface);
                overrideSystemFont("MONOSPACE", typeface);
                overrideSystemFont("SERIF", typeface);
                overrideSystemFont("SANS_SERIF", typeface);
                break;
            }
        }
    }

    private void overrideSystemFont(String staticFieldName, Typeface font) {
        try {

            // On Lollipop and later, the system font map is replaced by a map with a single
            // sans-serif entry pointing to the font; this runs on every call, so each of the five
            // calls rebuilds the same map.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                Map<String, Typeface> newMap = new HashMap<String, Typeface>();
                newMap.put("sans-serif", font);
                Field staticField = null;

                staticField = Typeface.class.getDeclaredField("sSystemFontMap");
                staticField.setAccessible(true);
                staticField.set(null, newMap);
            }
            // The named static Typeface field, for example DEFAULT, is then overwritten; any
            // reflection failure is printed and ignored, and the system font stays in place.
            Field staticField = Typeface.class.getDeclaredField(staticFieldName);
            staticField.setAccessible(true);
            staticField.set(null, font);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public Typeface loadFont(int resId) {
        return ResourcesCompat.getFont(this, resId);
    }

    /**
     * Uses the device language only when no culture is set yet and the language is fa, az, tr or
     * ru. For example, a German device with no culture gets fa, and a culture that is already set
     * is returned unchanged.
     */
    private String resolveLanguage() {
        String lang = Locale.getDefault().getLanguage();
        if (SessionState.culture.equals(""))
            if (lang.equals("fa") || lang.equals("az") || lang.equals("tr") || lang.equals("ru"))
                SessionState.culture = lang;
            else SessionState.culture = "fa";
        return SessionState.culture;
    }

    public int getVersionCode() {
        // Stays 0 when the package lookup fails.
        int verCode = 0;
        try {
            verCode = getPackageManager()
                    .getPackageInfo(getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return verCode;
    }


}

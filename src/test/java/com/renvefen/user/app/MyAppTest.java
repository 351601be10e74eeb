/*
 * Checks MyApp's start under Robolectric: the component and preference helper it builds, the
 * culture it chooses and applies to Locale and to the resources configuration, and the bundled
 * font it puts in place of the system sans-serif. The culture comes from saved preferences, from a
 * supported device language, or else defaults to "fa". Tests call onCreate again on the running
 * instance after preparing preferences or the default locale.
 */
package com.renvefen.user.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Typeface;
import android.preference.PreferenceManager;

import com.renvefen.user.R;
import com.renvefen.user.SessionState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.Locale;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class MyAppTest {

    @Test
    public void startBuildsTheGraphAndPutsPersianInPlace() throws Exception {
        MyApp app = MyApp.getInstance();
        assertNotNull(app.getAppComponent());
        assertNotNull(app.prefsHelper);
        // With no saved culture and no supported device language, the culture is "fa", and it is
        // applied to both the Locale default and the resources configuration.
        assertEquals("fa", SessionState.culture);
        assertEquals("fa", Locale.getDefault().getLanguage());
        assertEquals("fa", app.getResources().getConfiguration().locale.getLanguage());

        // Reads Typeface's private system font map by reflection to get the face registered as
        // "sans-serif".
        Field field = Typeface.class.getDeclaredField("sSystemFontMap");
        field.setAccessible(true);
        Typeface font = ((Map<String, Typeface>) field.get(null)).get("sans-serif");
        // The same object is returned by loadFont and used as DEFAULT and SANS_SERIF, so all plain
        // text uses this font.
        assertSame(app.loadFont(R.font.iran_sans), font);
        assertSame(font, Typeface.DEFAULT);
        assertSame(font, Typeface.SANS_SERIF);
    }

    @Test
    public void savedCultureIsTheLocaleAtTheNextStart() {
        MyApp app = MyApp.getInstance();
        // commit writes synchronously, so onCreate reads these values.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("Culture", "en")
                .putBoolean("SetFcmTokenDeleteStatus", true).putBoolean("SetFcmTokenUpdateStatus", false).commit();
        app.onCreate();
        assertEquals("en", SessionState.culture);
        assertEquals("en", Locale.getDefault().getLanguage());
        // The push token flags are also loaded from preferences into SessionState at start.
        assertTrue(SessionState.fcmTokenDeleteNeeded);
        assertFalse(SessionState.fcmTokenUpdateNeeded);
    }

    @Test
    public void firstStartTakesASupportedDeviceLanguage() {
        // Locale.setDefault changes JVM-wide state, and onCreate reads it as the device language
        // when no culture is saved.
        Locale.setDefault(new Locale("tr"));
        MyApp.getInstance().onCreate();
        assertEquals("tr", SessionState.culture);
        assertEquals("tr", Locale.getDefault().getLanguage());
    }
}

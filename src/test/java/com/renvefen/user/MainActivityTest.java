package com.renvefen.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowWebView;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private MainActivity activity;
    private WebView webView;

    @Before
    public void launch() {
        // The splash's dots animate forever: frames follow the clock only while paused.
        ShadowChoreographer.setPaused(true);
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.renvefen.user");
        activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        webView = activity.findViewById(R.id.webView);
    }

    @Test
    public void mainScreenShowsTheWebAppAfterTheSplash() {
        View splash = (View) activity.findViewById(R.id.img_logo).getParent();
        assertFalse(activity.getSupportActionBar().isShowing());
        WebSettings settings = webView.getSettings();
        assertTrue(settings.getJavaScriptEnabled());
        assertTrue(settings.getDomStorageEnabled());
        assertTrue(settings.getUserAgentString().endsWith("; AndroidTrader"));
        ShadowWebView shadowWebView = shadowOf(webView);
        assertNotNull(shadowWebView.getJavascriptInterface("WebViewApp"));
        assertEquals("http://webapp.example/#/", shadowWebView.getLastLoadedUrl());
        assertEquals(View.VISIBLE, splash.getVisibility());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.progressBar).getVisibility());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1999));
        shadowOf(webView).getWebViewClient().onPageFinished(webView, "http://webapp.example/#/");
        assertEquals(View.VISIBLE, splash.getVisibility());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertEquals(View.GONE, splash.getVisibility());
        assertEquals(View.VISIBLE, webView.getVisibility());
        // The dots show once the logo has faded in.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.progressBar).getVisibility());
    }
}

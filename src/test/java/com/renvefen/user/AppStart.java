/*
 * Launches the app's launch activity under Robolectric with native graphics and advances the main
 * looper three seconds in 100 ms steps. It then draws the window into a PNG and reports the web
 * view's last loaded URL and visibility after signalling that page finished. The Choreographer is
 * paused so that animation frames run only as the looper clock moves.
 */
package com.renvefen.user;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;

import java.io.FileOutputStream;
import java.time.Duration;

/**
 * Runs the app in Robolectric, its host here, as the README's start command: the plain test run
 * does not pick this class up. Saves target/splash.png and prints what the web view loaded.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        // While paused, frames are produced only by idleFor, so the looping splash animation
        // cannot keep the looper busy.
        ShadowChoreographer.setPaused(true);
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // setup drives the activity through create, start and resume.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        // Step by step, so the animation frames follow the clock.
        for (int step = 0; step < 30; step++)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));

        View window = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size. Native graphics mode is what makes draw
        // produce real pixels.
        Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and the target directory must already
        // exist or the stream cannot be opened.
        try (FileOutputStream out = new FileOutputStream("target/splash.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot of the splash: target/splash.png");

        WebView webView = activity.findViewById(R.id.webView);
        String url = shadowOf(webView).getLastLoadedUrl();
        // The shadow WebView does not load pages, so onPageFinished is called by hand with the
        // last URL, as a real WebView would.
        shadowOf(webView).getWebViewClient().onPageFinished(webView, url);
        System.out.println("Loaded: " + url);
        System.out.println("Web view shown: " + (webView.getVisibility() == View.VISIBLE));
    }
}

/*
 * Drives MainActivity under Robolectric. launch() builds the activity from the launch intent and
 * reports the web app URL as started, since the shadow WebView loads nothing on its own. Tests
 * call WebViewClient and WebChromeClient callbacks and the "WebViewApp" bridge by hand, and
 * advance the paused looper clock to reach the splash and error timing. They read results from
 * views, the default SharedPreferences and SessionState's static fields. The push token test opens
 * a backend for the length of a try block and waits on the repository's LiveData through Await.
 */
package com.renvefen.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.arch.lifecycle.LiveData;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.google.firebase.iid.FirebaseInstanceId;
import com.renvefen.user.repository.RepositoryBasic;
import com.renvefen.user.repository.remote.NetworkResponse;
import com.renvefen.user.repository.remote.Status;
import com.renvefen.user.repository.remote.response.ResponseNull;

import backend.BackendStandIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Field;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.Collections;
import java.util.Map;
import java.util.concurrent.FutureTask;
import java.util.concurrent.atomic.AtomicReference;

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
        // setup runs create, start and resume, so the WebView is configured and the splash is
        // showing.
        activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        webView = activity.findViewById(R.id.webView);
        // As the WebView does when the page starts to load.
        shadowOf(webView).getWebViewClient().onPageStarted(webView, "http://webapp.example/#/", null);
    }

    /** A request for a part of the page, such as an image. */
    private static WebResourceRequest subresource(String url) {
        // isForMainFrame false marks the request as part of the page rather than the page itself.
        return new WebResourceRequest() {
            @Override public Uri getUrl() { return Uri.parse(url); }
            @Override public boolean isForMainFrame() { return false; }
            @Override public boolean isRedirect() { return false; }
            @Override public boolean hasGesture() { return false; }
            @Override public String getMethod() { return "GET"; }
            @Override public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
        };
    }

    @Test
    public void mainScreenShowsTheWebAppAfterTheSplash() {
        // The splash is the view that holds the logo.
        View splash = (View) activity.findViewById(R.id.img_logo).getParent();
        assertFalse(activity.getSupportActionBar().isShowing());
        WebSettings settings = webView.getSettings();
        assertTrue(settings.getJavaScriptEnabled());
        assertTrue(settings.getDomStorageEnabled());
        assertTrue(settings.getUserAgentString().endsWith("; AndroidTrader"));
        ShadowWebView shadowWebView = shadowOf(webView);
        // Pages reach the bridge by this name.
        assertNotNull(shadowWebView.getJavascriptInterface("WebViewApp"));
        assertEquals("http://webapp.example/#/", shadowWebView.getLastLoadedUrl());
        assertEquals(View.VISIBLE, splash.getVisibility());
        // The dots start hidden and appear only after the splash has gone.
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.progressBar).getVisibility());

        // Together with the 1 ms idle below, this puts the clock at 2000 ms. A page that finishes
        // at 1999 ms still leaves the splash up, so it stays at least 2000 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1999));
        // A part of the page that fails to load leaves the page shown.
        shadowOf(webView).getWebViewClient().onReceivedError(webView, subresource("http://webapp.example/logo.png"), null);
        shadowOf(webView).getWebViewClient().onPageFinished(webView, "http://webapp.example/#/");
        assertEquals(View.VISIBLE, splash.getVisibility());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        // At 2000 ms the splash is removed and the already finished page is shown.
        assertEquals(View.GONE, splash.getVisibility());
        assertEquals(View.VISIBLE, webView.getVisibility());
        // The dots show once the logo has faded in.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.progressBar).getVisibility());
    }

    private void idle(long millis) {
        // Advances the main looper clock; with the Choreographer paused, this also decides which
        // frames run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private MainActivity.WebAppBridge bridge() {
        // The object registered under "WebViewApp", cast to the activity's bridge type.
        return (MainActivity.WebAppBridge) shadowOf(webView).getJavascriptInterface("WebViewApp");
    }

    private SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(activity);
    }

    @Test
    public void loadErrorShowsRetryAndRetryReloads() {
        View error = activity.findViewById(R.id.txt_retry);
        View errorLayout = (View) error.getParent();
        // An error for the page itself during the splash does not show the retry layout yet.
        shadowOf(webView).getWebViewClient().onReceivedError(webView, -2, "offline", "http://webapp.example/#/");
        assertEquals(View.GONE, errorLayout.getVisibility());

        // Once the splash time has passed, the error layout replaces the web view.
        idle(2000);
        assertEquals(View.VISIBLE, errorLayout.getVisibility());
        assertEquals(View.GONE, webView.getVisibility());

        shadowOf(webView).getWebViewClient().onReceivedError(webView, -2, "offline", "http://webapp.example/#/");
        error.performClick();
        assertEquals(View.GONE, errorLayout.getVisibility());
        // Retry loads the site root, without the "#/" fragment.
        assertEquals("http://webapp.example/", shadowOf(webView).getLastLoadedUrl());
        // The web view shows again only when the reloaded page finishes.
        shadowOf(webView).getWebViewClient().onPageFinished(webView, "http://webapp.example/");
        assertEquals(View.VISIBLE, webView.getVisibility());
    }

    @Test
    public void backGoesBackInTheWebViewElseCloses() {
        shadowOf(webView).pushEntryToHistory("http://webapp.example/#/");
        // Two history entries allow exactly one step back.
        shadowOf(webView).pushEntryToHistory("http://webapp.example/#/orders");
        activity.onBackPressed();
        assertEquals(1, shadowOf(webView).getGoBackInvocations());
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        // After that step the WebView cannot go back, so back finishes the activity instead of
        // calling goBack.
        assertEquals(1, shadowOf(webView).getGoBackInvocations());
        assertTrue(activity.isFinishing());
    }

    /** The system WebView's part of the file chooser, which Robolectric's host lacks. */
    @Implements(WebChromeClient.FileChooserParams.class)
    public static class ShadowFileChooserParams {
        /**
         * Returns the single picked Uri for an OK result with data, and null otherwise.
         */
        @Implementation
        public static Uri[] parseResult(int resultCode, Intent data) {
            return resultCode == Activity.RESULT_OK && data != null && data.getData() != null
                    ? new Uri[] {data.getData()} : null;
        }
    }

    @Test
    @Config(shadows = ShadowFileChooserParams.class)
    public void fileChooserHandsThePickedFilesToThePage() {
        // Receives whatever the activity hands to the ValueCallback given as picked::set.
        AtomicReference<Uri[]> picked = new AtomicReference<>();
        WebChromeClient.FileChooserParams params = new WebChromeClient.FileChooserParams() {
            @Override public int getMode() { return MODE_OPEN; }
            @Override public String[] getAcceptTypes() { return new String[] {"image/*"}; }
            @Override public boolean isCaptureEnabled() { return false; }
            @Override public CharSequence getTitle() { return null; }
            @Override public String getFilenameHint() { return null; }
            @Override public Intent createIntent() {
                return new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
            }
        };
        WebChromeClient chrome = shadowOf(webView).getWebChromeClient();
        // True means the activity keeps the callback and starts a picker for a result.
        assertTrue(chrome.onShowFileChooser(webView, picked::set, params));
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        // The same request code is passed back in onActivityResult below.
        assertEquals(100, started.requestCode);
        assertEquals(Intent.ACTION_GET_CONTENT, started.intent.getAction());

        Uri file = Uri.parse("content://media/picked/1");
        // The result goes through parseResult to the kept callback, which gets one Uri.
        activity.onActivityResult(100, Activity.RESULT_OK, new Intent().setData(file));
        assertEquals(1, picked.get().length);
        assertEquals(file, picked.get()[0]);

        // checkActivities(true) makes starting an activity fail when nothing resolves the intent.
        // The chooser then returns false, shows a toast and clears the kept callback.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        assertFalse(chrome.onShowFileChooser(webView, picked::set, params));
        assertEquals("Cannot Open File Chooser", ShadowToast.getTextOfLatestToast());
        assertEquals(null, activity.filePathCallback);
    }

    @Test
    public void setCultureIsSavedAndReloaded() {
        for (String culture : new String[] {"en", "tr"}) {
            bridge().setCulture(culture);
            assertEquals(culture, prefs().getString("Culture", null));
            assertEquals(culture, SessionState.culture);
            // Clearing the static field proves that refreshPrefs reads the value back from
            // preferences.
            SessionState.culture = "";
            activity.viewModel.refreshPrefs();
            assertEquals(culture, SessionState.culture);
        }
    }

    @Test
    public void inviteFriendsSharesTheText() {
        // The text is shared through a chooser titled with R.string.send_by that wraps an
        // ACTION_SEND intent.
        bridge().inviteFriends("Join me");
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(activity.getString(R.string.send_by), chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        assertEquals("Join me", share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void loggedOutClearsTheSession() {
        bridge().loggedIn("token-1", "session-1");
        assertEquals("token-1", SessionState.authToken);
        bridge().loggedOut();
        // Logging out empties the session fields and removes the token, the session id and the
        // pending update flag. It also marks the push token for deletion.
        assertEquals("", SessionState.authToken);
        assertEquals("", SessionState.sessionId);
        assertFalse(prefs().contains("Token"));
        assertFalse(prefs().contains("SessionId"));
        assertFalse(prefs().contains("SetFcmTokenUpdateStatus"));
        assertTrue(prefs().getBoolean("SetFcmTokenDeleteStatus", false));
    }

    @Test
    public void bridgeAnswersOnlyTheWebApp() {
        // A page start outside the web app makes the bridge ignore calls, so neither the session
        // nor the preferences change.
        shadowOf(webView).getWebViewClient().onPageStarted(webView, "http://other.example/", null);
        bridge().loggedIn("token-1", "session-1");
        bridge().setCulture("tr");
        assertEquals("", SessionState.authToken);
        assertFalse(prefs().contains("Token"));
        assertFalse(prefs().contains("Culture"));

        // Any URL of the web app, including another fragment, re-enables the bridge.
        shadowOf(webView).getWebViewClient().onPageStarted(webView, "http://webapp.example/#/orders", null);
        bridge().setCulture("tr");
        assertEquals("tr", prefs().getString("Culture", null));
    }

    @SuppressWarnings("unchecked")
    private LiveData<NetworkResponse<ResponseNull>> fcmTokenReplies() throws Exception {
        // The repository's private mediator is read by reflection to observe the push token call's
        // result.
        Field mediator = RepositoryBasic.class.getDeclaredField("fcmTokenMediator");
        mediator.setAccessible(true);
        return (LiveData<NetworkResponse<ResponseNull>>) mediator.get(activity.viewModel.repository);
    }

    @Test
    public void loggedInPostsThePushTokenToTheBackend() throws Exception {
        try (BackendStandIn backend = new BackendStandIn(443, 1, 1, Paths.get("target"))) {
            String token;
            // The WebView calls the bridge on a thread of its own.
            FutureTask<Void> call = new FutureTask<>(() -> bridge().loggedIn("token-1", "session-1"), null);
            new Thread(call).start();
            call.get();
            // The app deletes the old instance id on a thread of its own: holding the instance id
            // keeps that back until the token has been read for the post.
            synchronized (FirebaseInstanceId.getInstance()) {
                token = FirebaseInstanceId.getInstance().getToken();
                idle(100);
            }
            // reply waits for the first state after LOADING.
            assertEquals(Status.SUCCESS, Await.reply(fcmTokenReplies()).getStatus());
            assertEquals(token, backend.fcmToken("token-1"));
            assertEquals("Bearer token-1", backend.lastHeaders().get("Authorization"));
            assertEquals("session-1", backend.lastHeaders().get("SessionId"));
            assertNotNull(backend.lastHeaders().get("Device"));
            // A successful post clears the pending update flag.
            assertFalse(prefs().getBoolean("SetFcmTokenUpdateStatus", true));
        }
        // After the try block the backend is closed, so this post fails.
        bridge().loggedIn("token-2", "session-2");
        assertEquals(Status.FAILURE, Await.reply(fcmTokenReplies()).getStatus());
        // The failed post leaves the update flag set to true.
        assertTrue(prefs().getBoolean("SetFcmTokenUpdateStatus", false));
    }
}

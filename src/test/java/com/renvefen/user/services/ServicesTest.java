/*
 * Robolectric tests that drive the app's push and token services and its repository from end to
 * end. Before each test a ServiceFirebaseID is built, its repositoryService is taken, and the
 * static ServiceFirebaseMessaging.approvedCount is reset. Push tests feed a RemoteMessage to a
 * fresh ServiceFirebaseMessaging and read notification id 1 from the shadow NotificationManager.
 * They then replay its content intent into MainActivity to see which URL the WebView loaded.
 * Network tests open a BackendStandIn on port 443 inside try-with-resources, so its socket closes
 * even when an assertion fails, and they wait on asynchronous results through Await.
 */
package com.renvefen.user.services;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.webkit.WebView;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.RemoteMessage;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.renvefen.user.Await;
import com.renvefen.user.MainActivity;
import com.renvefen.user.R;
import com.renvefen.user.SessionState;
import com.renvefen.user.app.AppExecutors;
import com.renvefen.user.di.basic.RepositoryBasicFactory;
import com.renvefen.user.di.basic.RepositoryBasicModule;
import com.renvefen.user.di.service.RepositoryServiceFactory;
import com.renvefen.user.di.service.RepositoryServiceModule;
import com.renvefen.user.repository.RepositoryService;
import com.renvefen.user.repository.SharedPrefsHelper;
import com.renvefen.user.repository.model.Notif;
import com.renvefen.user.repository.remote.ApiClient;
import com.renvefen.user.repository.remote.parameter.ParamBasicInfo;

import backend.BackendStandIn;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;

@RunWith(RobolectricTestRunner.class)
public class ServicesTest {

    /**
     * Gives each test an empty directory that JUnit deletes afterwards; BackendStandIn serves GET
     * downloads from it.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private ServiceFirebaseID idService;
    private RepositoryService repository;

    @Before
    public void createService() {
        idService = Robolectric.buildService(ServiceFirebaseID.class).create().get();
        // The tests rely on this being the repository the service itself uses, since credentials
        // saved through it must change what onTokenRefresh() sends.
        repository = idService.repositoryService;
        // approvedCount is static, so it would carry over between tests in the same JVM; resetting
        // it lets every test compare it against zero.
        ServiceFirebaseMessaging.approvedCount = 0;
    }

    /**
     * A type-1 data payload whose data field is JSON naming order 42; a new mutable HashMap is
     * returned on each call because tests alter their copy.
     */
    private static Map<String, String> approved() {
        Map<String, String> data = new HashMap<>();
        data.put("type", "1");
        data.put("data", "{\"orderId\":42}");
        data.put("note", "Approved, on its way");
        return data;
    }

    /**
     * Each message goes to a newly built service, and only the notification posted under id 1 is
     * read; the shadow returns null when nothing was posted with that id, which the negative test
     * relies on.
     */
    private static Notification receive(RemoteMessage message) {
        Robolectric.buildService(ServiceFirebaseMessaging.class).create().get().onMessageReceived(message);
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(manager).getNotification(1);
    }

    private static String opened(Notification notification) {
        // Robolectric's choreographer stops running frame callbacks here, and nothing in this
        // class unpauses it.
        ShadowChoreographer.setPaused(true);
        // The intent the PendingIntent was built with, replayed into MainActivity as though the
        // notification were tapped.
        Intent intent = shadowOf(notification.contentIntent).getSavedIntent();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        return shadowOf((WebView) activity.findViewById(R.id.webView)).getLastLoadedUrl();
    }

    @Test
    public void pushMessageBecomesANotificationThatOpensTheOrder() {
        // A null body gives a message with data only and no notification part.
        Notification first = receive(new RemoteMessage(approved(), null));
        String title = first.extras.getString(Notification.EXTRA_TITLE);
        assertEquals("1 \u0633\u0641\u0627\u0631\u0634 \u0634\u0645\u0627 \u062a\u0648\u0633\u0637 \u0645\u062f\u06cc\u0631 \u062a\u0627\u06cc\u06cc\u062f \u0634\u062f", title);
        assertEquals(R.mipmap.ic_launcher, first.getSmallIcon().getResId());
        Intent intent = shadowOf(first.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        Notif notif = intent.getParcelableExtra("notification");
        assertEquals(1, notif.type);
        assertEquals(42, notif.extractOrderId());
        assertEquals("http://webapp.example/#/orders/42", opened(first));
        // Together with the "2 " check below, this expects the title's leading number to count
        // approvals since the notification was last opened: 1 at first, 0 after opening, then 2
        // after the two pushes that follow.
        assertEquals(0, ServiceFirebaseMessaging.approvedCount);

        receive(new RemoteMessage(approved(), null));
        // This is the same type and order as approved(), but sent as a notification body with an
        // empty data map; here data is a string that holds escaped JSON.
        String body = "{\"type\":1,\"data\":\"{\\\"orderId\\\":42}\"}";
        Notification second = receive(new RemoteMessage(Collections.emptyMap(), body));
        assertTrue(second.extras.getString(Notification.EXTRA_TITLE).startsWith("2 "));
        // This push also names order 42, yet the expected URL is the orders list, not that order's
        // page.
        assertEquals("http://webapp.example/#/orders", opened(second));
    }

    @Test
    public void unknownTypesAndBadBodiesShowNothing() {
        Map<String, String> unknown = approved();
        // This is the same payload with a type other than 1.
        unknown.put("type", "9");
        assertNull(receive(new RemoteMessage(unknown, null)));
        // Empty data with a body that is not JSON must post nothing, and must not throw out of the
        // test.
        assertNull(receive(new RemoteMessage(Collections.emptyMap(), "not json")));
        assertEquals(0, ServiceFirebaseMessaging.approvedCount);
    }

    @Test
    public void tokenRefreshPostsTheTokenWithASession() throws Exception {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        // The arguments are port 443, a current and minimum version of 1, and downloads in the
        // temporary folder.
        try (BackendStandIn backend = new BackendStandIn(443, 1, 1, folder.getRoot().toPath())) {
            idService.onTokenRefresh();
            assertTrue(prefs.getBoolean("SetFcmTokenUpdateStatus", false));
            // With no saved credentials, the refresh must set the status flag without sending any
            // request; lastBody stays null until BackendStandIn receives one.
            assertNull(backend.lastBody());

            repository.saveCredentials("token-1", "session-1");
            idService.onTokenRefresh();
            // The supplier yields null while the flag is still true or missing (default true) and
            // yields true once it turns false.
            Await.until(() -> prefs.getBoolean("SetFcmTokenUpdateStatus", true) ? null : true);
            // BackendStandIn keys tokens by the Bearer value, so looking up "token-1" rather than
            // "session-1" checks that the first saveCredentials argument is what goes into
            // Authorization.
            assertEquals(FirebaseInstanceId.getInstance().getToken(), backend.fcmToken("token-1"));
        }
    }

    @Test
    public void repositoryFactoriesBuildFromTheirProviders() {
        SharedPrefsHelper prefs = new SharedPrefsHelper(RuntimeEnvironment.getApplication());
        ApiClient client = new ApiClient(RuntimeEnvironment.getApplication(), null, prefs);
        AppExecutors executors = new AppExecutors();
        // Each provider is a lambda that returns a fixed instance; only non-null results from
        // get() are checked.
        assertNotNull(new RepositoryBasicFactory(new RepositoryBasicModule(), () -> client, () -> executors, () -> prefs).get());
        assertNotNull(new RepositoryServiceFactory(new RepositoryServiceModule(), () -> client, () -> executors, () -> prefs).get());
    }

    @Test
    public void apiCallsReachTheBackend() throws Exception {
        Path downloads = folder.getRoot().toPath();
        // These bytes must come back unchanged from the download; the file name app-2.apk matches
        // current version 2 passed below.
        byte[] apk = {'P', 'K', 3, 4, 0, 1, 2};
        Files.write(downloads.resolve("app-2.apk"), apk);
        // The minimum version is 2, so BackendStandIn sets forceUpdate because the posted
        // appVersion 1 is below 2.
        try (BackendStandIn backend = new BackendStandIn(443, 2, 2, downloads)) {
            ParamBasicInfo info = Await.reply(repository.getBasicInfo()).getApiResponse().data.paramBasicInfo;
            JsonObject posted = new JsonParser().parse(backend.lastBody()).getAsJsonObject();
            assertEquals(1, posted.get("appVersion").getAsInt());
            // The request body must carry appVersion and nothing else.
            assertEquals(1, posted.size());
            assertTrue(info.forceUpdate);
            assertEquals(backend.directUrl(), info.directUrl);

            repository.saveCredentials("token-1", "session-1");
            // 2000 is the success code that BackendStandIn puts in its status envelope.
            assertEquals(2000, Await.reply(repository.logout()).getApiResponse().status.code);
            assertTrue(backend.isEnded("token-1"));

            // The download is a GET that BackendStandIn answers from the temporary folder without
            // checking headers; try-with-resources closes the body.
            try (ResponseBody body = repository.downloadAPK(info.directUrl)) {
                assertArrayEquals(apk, body.bytes());
            }
        }
    }

    @Test
    public void expiredSessionClearsPrefsAndRestartsTheApp() throws Exception {
        try (BackendStandIn backend = new BackendStandIn(443, 1, 1, folder.getRoot().toPath())) {
            repository.saveCredentials("token-1", "session-1");
            Await.reply(repository.logout());
            // The first logout ends session token-1, so this second one reaches BackendStandIn
            // with an ended session and gets HTTP 401; its result is not awaited, and the restart
            // is polled for instead.
            repository.logout();
            Intent restart = Await.until(() ->
                    shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
            assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
            assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
            // The test expects the 401 to have cleared both the in-memory token and the stored
            // Token key.
            assertEquals("", SessionState.authToken);
            assertFalse(PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                    .contains("Token"));
        }
    }
}

package com.renvefen.user.services;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.PreferenceManager;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.renvefen.user.Await;
import com.renvefen.user.MainActivity;
import com.renvefen.user.SessionState;
import com.renvefen.user.repository.RepositoryService;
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

import java.nio.file.Files;
import java.nio.file.Path;

import okhttp3.ResponseBody;

@RunWith(RobolectricTestRunner.class)
public class ServicesTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private RepositoryService repository;

    @Before
    public void createService() {
        repository = Robolectric.buildService(ServiceFirebaseID.class).create().get().repositoryService;
    }

    @Test
    public void apiCallsReachTheBackend() throws Exception {
        Path downloads = folder.getRoot().toPath();
        byte[] apk = {'P', 'K', 3, 4, 0, 1, 2};
        Files.write(downloads.resolve("app-2.apk"), apk);
        try (BackendStandIn backend = new BackendStandIn(443, 2, 2, downloads)) {
            ParamBasicInfo info = Await.reply(repository.getBasicInfo()).getApiResponse().data.paramBasicInfo;
            JsonObject posted = new JsonParser().parse(backend.lastBody()).getAsJsonObject();
            assertEquals(1, posted.get("appVersion").getAsInt());
            assertEquals(1, posted.size());
            assertTrue(info.forceUpdate);
            assertEquals(backend.directUrl(), info.directUrl);

            repository.saveCredentials("token-1", "session-1");
            assertEquals(2000, Await.reply(repository.logout()).getApiResponse().status.code);
            assertTrue(backend.isEnded("token-1"));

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
            repository.logout();
            Intent restart = Await.until(() ->
                    shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
            assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
            assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
            assertEquals("", SessionState.session);
            assertFalse(PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                    .contains("Token"));
        }
    }
}

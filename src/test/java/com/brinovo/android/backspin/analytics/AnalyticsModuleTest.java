package com.brinovo.android.backspin.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.PendingIntent;
import android.content.Intent;
import android.os.Looper;

import com.brinovo.android.backspin.analytics.data.AnalyticsDatabase;
import com.brinovo.android.backspin.analytics.data.source.AnalyticsLocalDataSource;
import com.brinovo.android.backspin.analytics.data.source.AnalyticsRemoteDataSource;
import com.brinovo.android.backspin.analytics.data.source.AnalyticsRepository;
import com.brinovo.android.backspin.analytics.data.source.DispatchCallback;
import com.brinovo.android.backspin.analytics.dispatcher.AnalyticsDispatcher;
import com.brinovo.android.backspin.analytics.dispatcher.DispatchAlarmReceiver;
import com.brinovo.android.backspin.analytics.model.AnalyticsEvent;
import com.brinovo.android.backspin.analytics.model.AnalyticsEventEntity;
import com.brinovo.android.backspin.common.data.error.DataError;
import com.brinovo.android.backspin.common.utils.GsonUtil;
import com.brinovo.data.source.GetCallback;
import com.brinovo.data.source.InsertDataCallback;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import localhost.BackspinBackend;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/** Analytics: an event of an enabled type is stored and sent to the backend; others are dropped. */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsModuleTest {

    private static final String AUTH = "Basic app-api-key";
    private String baseUrl;
    private String restUrl;
    private int accountId;
    private int appId;

    @Before
    public void setUp() {
        baseUrl = BackspinBackend.start();
        restUrl = baseUrl + "backspin-backend/rest/";
        AnalyticsModule.init(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        AnalyticsModule.getInstance().destroy();
        BackspinBackend.stop();
    }

    /** The app registration the data layer does at SDK start; keeps its account and app id. */
    private void register() throws Exception {
        Request register = new Request.Builder().url(baseUrl + "backspin-backend/rest/v2/appregistration/android/en")
                .header("Authorization", AUTH)
                .post(RequestBody.create(MediaType.parse("application/json"), "{\"deviceId\":\"test-device\"}")).build();
        try (Response response = new OkHttpClient().newCall(register).execute()) {
            JsonObject registration = new JsonParser().parse(response.body().string()).getAsJsonObject();
            accountId = registration.get("accountId").getAsInt();
            appId = registration.get("appId").getAsInt();
        }
    }

    @Test
    public void enabledEventsReachTheBackend() throws Exception {
        register();

        AnalyticsModule.getInstance().getConfig().enable("feedback");
        new AnalyticsEvent("other", "3.20.17", null, accountId, accountId, appId, AUTH, restUrl, baseUrl, "en").enqueue();
        new AnalyticsEvent("feedback", "3.20.17", null, accountId, accountId, appId, AUTH, restUrl, baseUrl, "en")
                .addPayload("rating", "5").enqueue();

        File store = new File("stubs/localhost/data/backspin/store/analytics-events.json");
        String stored = "";
        for (int i = 0; i < 100 && !stored.contains("feedback"); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
            stored = store.exists() ? new String(Files.readAllBytes(store.toPath()), StandardCharsets.UTF_8) : "";
        }
        assertTrue(stored, stored.contains("\"feedback\"") && stored.contains("rating"));
        assertTrue(stored, !stored.contains("\"other\""));
    }

    @Test
    public void enqueueArmsTheDispatchAlarmAgainWhenItWasLost() {
        // the flag of an alarm that a reboot cancelled
        AnalyticsDispatcher.getInstance(RuntimeEnvironment.getApplication()).setAlarmAlreadySet(true);
        AnalyticsModule.getInstance().getConfig().enable("feedback");
        new AnalyticsEvent("feedback", "3.20.17", null, 1001, 1001, 3, AUTH, restUrl, baseUrl, "en").enqueue();
        Intent alarm = new Intent(RuntimeEnvironment.getApplication(), DispatchAlarmReceiver.class)
                .setAction("com.brinovo.android.backspin.analytics.dispatch");
        assertNotNull(PendingIntent.getBroadcast(RuntimeEnvironment.getApplication(), 42, alarm, PendingIntent.FLAG_NO_CREATE));
    }

    @Test
    public void eventSavedDuringAnUploadStaysForTheNextDispatch() throws Exception {
        register();
        AnalyticsLocalDataSource local = new AnalyticsLocalDataSource(
                AnalyticsDatabase.Companion.create(RuntimeEnvironment.getApplication(), "in-flight").analyticsDao(),
                RuntimeEnvironment.getApplication().getSharedPreferences("in-flight", 0));
        AnalyticsRemoteDataSource backend = new AnalyticsRemoteDataSource(new OkHttpClient(), GsonUtil.INSTANCE.getGson());
        // the app enqueues the second event while the first one's upload is on its way
        AnalyticsRepository repository = new AnalyticsRepository((events, callback) -> {
            local.insert(new AnalyticsEventEntity(0, 2, "feedback", accountId, appId, AUTH, restUrl, "{\"n\":2}"), IGNORED);
            backend.upload(events, callback);
        }, local);
        local.insert(new AnalyticsEventEntity(0, 1, "feedback", accountId, appId, AUTH, restUrl, "{\"n\":1}"), IGNORED);

        List<String> dispatched = new ArrayList<>();
        repository.dispatch(System.currentTimeMillis(), 0, new DispatchCallback() {
            @Override public void onSuccess() { dispatched.add("done"); }
            @Override public void onFailed(DataError error) { dispatched.add(error.name()); }
        });

        List<AnalyticsEventEntity> left = new ArrayList<>();
        local.get(new GetCallback<List<AnalyticsEventEntity>>() {
            @Override public void onLoaded(List<AnalyticsEventEntity> data) { left.addAll(data); }
            @Override public void onDataNotAvailable(DataError error) { }
        });
        assertEquals("[done]", dispatched.toString());
        assertEquals(1, left.size());
        assertEquals("{\"n\":2}", left.get(0).getEvent());
    }

    private static final InsertDataCallback IGNORED = new InsertDataCallback() {
        @Override public void onSuccess() { }
        @Override public void onFailed(DataError error) { }
    };
}

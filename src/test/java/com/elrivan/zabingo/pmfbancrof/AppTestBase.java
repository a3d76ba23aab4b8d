package com.elrivan.zabingo.pmfbancrof;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.elrivan.zabingo.pmfbancrof.model.UserInfo;
import com.elrivan.zabingo.pmfbancrof.module.base.DashBoardActivity;
import com.elrivan.zabingo.pmfbancrof.util.Util;
import com.elrivan.zabingo.pmfbancrof.webservice.ApiClient;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.URLDecoder;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.mockwebserver.SocketPolicy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Points the app at a local server through its base URL setting; each API call gets the reply
 * that the test set for it, and every request is kept.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected final Application app = RuntimeEnvironment.getApplication();
    protected final MockWebServer server = new MockWebServer();
    private final Map<String, MockResponse> replies = new ConcurrentHashMap<>();
    protected final List<RecordedRequest> received = new CopyOnWriteArrayList<>();

    @Before
    public void startServer() throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                received.add(request);
                MockResponse reply = replies.get(request.getPath().replaceFirst("^/app/api/", ""));
                return reply != null ? reply : json(404, "Unknown call", "null");
            }
        });
        server.start();
        System.setProperty("pmfbancrof.base_url", server.url("/app/api/").toString());
        Field retrofit = ApiClient.class.getDeclaredField("retrofit");
        retrofit.setAccessible(true);
        retrofit.set(null, null);
    }

    @After
    public void stopServer() throws IOException {
        server.shutdown();
    }

    private static MockResponse json(int code, String msg, String data) {
        return new MockResponse().setBody("{\"response_code\":" + code + ",\"response_msg\":\"" + msg
                + "\",\"response_data\":" + data + "}");
    }

    /** What the server answers on path, an API call or another path such as "/banner.png". */
    protected void serve(String path, MockResponse response) {
        replies.put(path, response);
    }

    protected void reply(String call, int code, String msg, String data) {
        serve(call, json(code, msg, data));
    }

    protected void dropConnection(String call) {
        serve(call, new MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AFTER_REQUEST));
    }

    /** An HTTP error status with no JSON body, so the app gets no parsed reply. */
    protected void serverError(String call) {
        serve(call, new MockResponse().setResponseCode(500));
    }

    /** A failed request leaves the reload prompt showing; this checks it and closes it. */
    protected static void expectReloadPrompt() {
        AlertDialog reload = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(reload.isShowing());
        assertEquals("Please reload data", shadowOf(reload).getMessage().toString());
        reload.dismiss();
    }

    /** Lets time pass on the main looper until the condition holds, for 10 s at most. */
    protected static void until(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        do {
            Thread.sleep(5);
            shadowOf(Looper.getMainLooper()).idleFor(5, TimeUnit.MILLISECONDS);
        } while (!condition.call() && System.currentTimeMillis() < end);
    }

    /** Runs the main looper until no progress HUD is showing, that is until the callbacks ran. */
    protected static void settle() throws Exception {
        until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                    if (dialog instanceof ProgressDialog && dialog.isShowing()) {
                        return false;
                    }
                }
                return true;
            }
        });
    }

    /** The form fields of the last request to call, or null when none was sent. */
    protected Map<String, String> sent(String call) throws IOException {
        Map<String, String> form = null;
        for (RecordedRequest request : received) {
            if (request.getPath().equals("/app/api/" + call)) {
                form = new LinkedHashMap<>();
                for (String pair : request.getBody().clone().readUtf8().split("&")) {
                    String[] field = pair.split("=", 2);
                    form.put(URLDecoder.decode(field[0], "UTF-8"), field.length > 1 ? URLDecoder.decode(field[1], "UTF-8") : "");
                }
            }
        }
        return form;
    }

    protected static void type(View root, int id, String text) {
        ((TextView) root.findViewById(id)).setText(text);
    }

    protected static void click(View root, int id) throws Exception {
        root.findViewById(id).performClick();
        settle();
    }

    /**
     * For each step {field id or 0, text, toast}: types the text into the field, submits and
     * expects the toast. A form's checks stop at its first bad field, so no request goes out.
     */
    protected void expectToasts(View form, int submit, Object[][] steps) throws Exception {
        int requests = received.size();
        for (Object[] step : steps) {
            if ((Integer) step[0] != 0) {
                type(form, (Integer) step[0], (String) step[1]);
            }
            click(form, submit);
            assertEquals(step[2], ShadowToast.getTextOfLatestToast());
        }
        assertEquals(requests, received.size());
    }

    protected static Intent nextStarted(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    protected static UserInfo user() {
        UserInfo user = new UserInfo();
        user.id = "7";
        user.name = "Ann Lee";
        user.email = "ann@example.com";
        user.phone = "5551234567";
        user.company_name = "Acme";
        user.business_detail = "Credit Report History";
        return user;
    }

    /** The dashboard as the app opens it after a login, with the server's replies so far. */
    protected DashBoardActivity openDashboard() throws Exception {
        replies.putIfAbsent("auth/all_banner", json(200, "Banners", "[]"));
        replies.putIfAbsent("auth/my_Credit_report", json(202, "No reports", "[]"));
        Util.setLoginPreference(app, "LOGIN", user());
        Uri video = Uri.parse("android.resource://com.elrivan.zabingo.pmfbancrof/" + R.raw.intro);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, video), new ShadowMediaPlayer.MediaInfo(1000, 0));
        DashBoardActivity dashboard = Robolectric.buildActivity(DashBoardActivity.class).setup().get();
        settle();
        return dashboard;
    }
}

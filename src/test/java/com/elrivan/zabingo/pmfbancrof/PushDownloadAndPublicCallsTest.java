/*
 * Drives four app parts under Robolectric: the push service's notification and the screen it
 * opens, the file download task with its progress dialog and callback, the dashboard's slide-in
 * animation, and the API client's plain-text form part. The push helper clears notifications
 * before each message so exactly one can be checked. The download helper serves files from the
 * shared mock server and waits for the callback.
 */
package com.elrivan.zabingo.pmfbancrof;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.view.View;

import com.elrivan.zabingo.pmfbancrof.module.authentication.LoginActivity;
import com.elrivan.zabingo.pmfbancrof.module.base.DashBoardActivity;
import com.elrivan.zabingo.pmfbancrof.module.base.PMFBanCrofApplication;
import com.elrivan.zabingo.pmfbancrof.pushnotification.MyFirebaseMessagingService;
import com.elrivan.zabingo.pmfbancrof.util.DownloadFileTask;
import com.elrivan.zabingo.pmfbancrof.util.Util;
import com.elrivan.zabingo.pmfbancrof.webservice.ApiClient;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.RequestBody;
import okhttp3.mockwebserver.MockResponse;
import okio.Buffer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PushDownloadAndPublicCallsTest extends AppTestBase {

    /**
     * Clearing all notifications first makes the count of one below refer only to this message;
     * the service is created and started the way the system would start it, with the message
     * extras.
     */
    private Notification push(String msg) {
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        notifications.cancelAll();
        Intent message = new Intent(app, MyFirebaseMessagingService.class).putExtra("from", "sender").putExtra("msg", msg);
        Robolectric.buildService(MyFirebaseMessagingService.class, message).create().startCommand(0, 1);
        List<Notification> posted = shadowOf(notifications).getAllNotifications();
        assertEquals(1, posted.size());
        return posted.get(0);
    }

    @Test
    public void pushMessageNotifiesAndOpensTheDashboardOrLogin() {
        // With no login stored, the notification opens the login screen; once a user is stored
        // under "LOGIN", the same kind of push opens the dashboard.
        Notification loggedOut = push("Your report is ready");
        assertEquals("Your report is ready", shadowOf(loggedOut).getContentText());
        assertEquals(LoginActivity.class.getName(),
                shadowOf(loggedOut.contentIntent).getSavedIntent().getComponent().getClassName());

        Util.setLoginPreference(app, "LOGIN", user());
        assertEquals(DashBoardActivity.class.getName(),
                shadowOf(push("Hello").contentIntent).getSavedIntent().getComponent().getClassName());
    }

    private String download(String path) throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Null means the callback has not run yet, so an empty string from a failed download still
        // ends the wait.
        final AtomicReference<String> result = new AtomicReference<>();
        new DownloadFileTask((PMFBanCrofApplication) app, activity, server.url(path).toString(), "report",
                new DownloadFileTask.IDownloadComplete() {
                    @Override
                    public void onComplete(String paths) {
                        result.set(paths);
                    }
                }).execute();
        // The dialog must show right after execute and be gone once the callback has run.
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        until(() -> result.get() != null);
        assertFalse(progress.isShowing());
        return result.get();
    }

    @Test
    public void downloadSavesThePdfOrCallsBackEmpty() throws Exception {
        serve("/report.pdf", new MockResponse().setBody("%PDF-1.4 report"));
        // The task saves under the Downloads folder of external storage and names the file after
        // its "report" argument plus ".pdf".
        File saved = new File(new File(Environment.getExternalStorageDirectory(), "Downloads"), "report.pdf");
        assertEquals(saved.getPath(), download("/report.pdf"));
        assertEquals("%PDF-1.4 report", new String(Files.readAllBytes(saved.toPath()), StandardCharsets.UTF_8));

        // A 404 makes the task report an empty path and toast the text below, leading space
        // included.
        serve("/missing.pdf", new MockResponse().setResponseCode(404));
        assertEquals("", download("/missing.pdf"));
        assertEquals(" Internal server error unable to download", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void slideInAnimationAndFormPartWork() throws Exception {
        View view = new View(app);
        DashBoardActivity.setSlideInDownAnimation(view);
        // Alpha starts at 0 and reaches 1 within 1100 ms of main-looper time.
        assertEquals(0f, view.getAlpha(), 0f);
        ShadowLooper.idleMainLooper(1100, TimeUnit.MILLISECONDS);
        assertEquals(1f, view.getAlpha(), 0f);

        RequestBody part = ApiClient.createPartFromString("Acme");
        Buffer written = new Buffer();
        part.writeTo(written);
        // The part carries the raw string under a multipart form-data type, not a URL-encoded
        // value.
        assertEquals("multipart/form-data; charset=utf-8", part.contentType().toString());
        assertEquals("Acme", written.readUtf8());
    }
}

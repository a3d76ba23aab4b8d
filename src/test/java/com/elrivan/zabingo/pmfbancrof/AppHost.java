package com.elrivan.zabingo.pmfbancrof;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

/**
 * The host's part of the README's start command, not a test (surefire runs it only when named):
 * opens the app from the launcher activity that the manifest declares, as a user would, grants
 * the permission it asks for, and prints the screen it reaches.
 */
@RunWith(RobolectricTestRunner.class)
public class AppHost {

    private static Activity open(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    @Test
    public void open() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Activity screen = open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        System.out.println("Opened " + screen.getClass().getSimpleName());
        idleMainLooper(4, TimeUnit.SECONDS);
        Intent next = shadowOf(screen).getNextStartedActivity();
        if (next != null && PackageManager.ACTION_REQUEST_PERMISSIONS.equals(next.getAction())) {
            ShadowActivity.PermissionsRequest request = shadowOf(screen).getLastRequestedPermission();
            shadowOf(app).grantPermissions(request.requestedPermissions);
            System.out.println("Granted " + String.join(", ", request.requestedPermissions));
            screen.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                    new int[request.requestedPermissions.length]);
            next = shadowOf(screen).getNextStartedActivity();
        }
        screen = open(next);
        TextView header = (TextView) screen.findViewById(R.id.tv_header_name);
        System.out.println("Reached " + screen.getClass().getSimpleName() + ": " + header.getText());
    }
}

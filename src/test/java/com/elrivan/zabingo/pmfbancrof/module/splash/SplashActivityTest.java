package com.elrivan.zabingo.pmfbancrof.module.splash;

import android.Manifest;
import android.app.Application;
import android.content.pm.PackageManager;

import com.elrivan.zabingo.pmfbancrof.model.UserInfo;
import com.elrivan.zabingo.pmfbancrof.module.authentication.LoginActivity;
import com.elrivan.zabingo.pmfbancrof.module.base.DashBoardActivity;
import com.elrivan.zabingo.pmfbancrof.util.Util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private SplashActivity splashAfterDelay() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        idleMainLooper(3900, TimeUnit.MILLISECONDS);
        assertNull(shadowOf(splash).getNextStartedActivity());
        idleMainLooper(100, TimeUnit.MILLISECONDS);
        return splash;
    }

    @Test
    public void routesToLoginOrDashboardByTheStoredLogin() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        SplashActivity splash = splashAfterDelay();
        assertEquals(LoginActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());

        Util.setLoginPreference(app, "LOGIN", new UserInfo());
        assertEquals(DashBoardActivity.class.getName(),
                shadowOf(splashAfterDelay()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void asksForReadStorageAndRoutesOnceGranted() {
        SplashActivity splash = splashAfterDelay();
        ShadowActivity.PermissionsRequest request = shadowOf(splash).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, request.requestedPermissions);
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(splash).getNextStartedActivity().getAction());

        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        splash.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(LoginActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void closesWhenTheStoragePermissionIsDenied() {
        SplashActivity splash = splashAfterDelay();
        ShadowActivity.PermissionsRequest request = shadowOf(splash).getLastRequestedPermission();
        splash.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        assertTrue(splash.isFinishing());
    }
}

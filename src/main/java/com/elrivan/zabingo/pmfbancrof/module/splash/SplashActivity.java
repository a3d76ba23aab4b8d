/*
 * Splash screen that waits four seconds, then routes to the dashboard or to the login screen
 * depending on whether a LOGIN preference is found. On API 23 and later it first needs the
 * read-storage permission. If that permission is missing, it asks for it, and
 * onRequestPermissionsResult finishes the routing once the user answers. Every routing path calls
 * finish(), so Back does not return to the splash.
 */
package com.elrivan.zabingo.pmfbancrof.module.splash;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;

import com.elrivan.zabingo.pmfbancrof.R;
import com.elrivan.zabingo.pmfbancrof.module.authentication.LoginActivity;
import com.elrivan.zabingo.pmfbancrof.module.base.DashBoardActivity;
import com.elrivan.zabingo.pmfbancrof.util.Util;

public class SplashActivity extends Activity {

    static final Integer WRITE_EXST = 0x3;
    static final Integer READ_EXST = 0x4;
    // Splash screen timer
    private static int SPLASH_TIME_OUT = 4000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        Util.setStatusBarColor(this, R.color.colorWhite);
        // The delayed check runs on the main thread after SPLASH_TIME_OUT milliseconds, 4000, so
        // the splash stays up for four seconds.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                isStoragePermissionGranted();
            }
        }, SPLASH_TIME_OUT);

    }

    /**
     * Returns true once it has routed onward and false when it has asked for permission instead;
     * onCreate ignores the result.
     */
    public boolean isStoragePermissionGranted() {
        // Before API 23 permissions are granted at install time, so the else branch routes without
        // asking.
        if (Build.VERSION.SDK_INT >= 23) {
            if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                // A non-null LOGIN preference leads to the dashboard, otherwise to login. The same
                // check is repeated in the other branch and in the permission callback.
                if (Util.getLoginPreference(getApplicationContext(), "LOGIN", "") != null) {

                    Intent i = new Intent(SplashActivity.this, DashBoardActivity.class);
                    startActivity(i);
                    finish();


                } else {
                    Intent i = new Intent(SplashActivity.this, LoginActivity.class);
                    startActivity(i);

                    // close this activity
                    finish();
                }

                return true;
            } else {
                // Asks with request code 1, and the answer arrives in onRequestPermissionsResult,
                // which repeats the routing.
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
                return false;
            }
        } else {
            if (Util.getLoginPreference(getApplicationContext(), "LOGIN", "") != null) {
                // Start your app main activity
                Intent i = new Intent(SplashActivity.this, DashBoardActivity.class);
                startActivity(i);
                // close this activity
                finish();


            } else {
                Intent i = new Intent(SplashActivity.this, LoginActivity.class);
                startActivity(i);
                // close this activity
                finish();
            }
            return true;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The request code is not checked. If permission is denied or the request is cancelled
        // (empty results), the splash closes instead of routing; the next start asks again.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            // Its granted.
            if (Util.getLoginPreference(getApplicationContext(), "LOGIN", "") != null) {

                // Start your app main activity
                Intent i = new Intent(SplashActivity.this, DashBoardActivity.class);
                startActivity(i);
                // close this activity
                finish();


            } else {
                Intent i = new Intent(SplashActivity.this, LoginActivity.class);
                startActivity(i);
                // close this activity
                finish();
            }

        } else {
            finish();
        }
    }


}

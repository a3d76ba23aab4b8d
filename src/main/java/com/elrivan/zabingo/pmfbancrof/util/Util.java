/*
 * Static helpers that the screens call directly: connectivity, toasts, debug logs, status bar
 * color, a progress HUD and a reload prompt. It also keeps the signed-in user as JSON in one
 * private preferences file and checks form input. The HUD that showProgressHud returns is the one
 * to pass to dismissProgress. setLoginPreference, getLoginPreference and removePreference share
 * that file, so they see each other's data only under the same key.
 */
package com.elrivan.zabingo.pmfbancrof.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.util.Patterns;
import android.view.WindowManager;
import android.widget.Toast;

import com.elrivan.zabingo.pmfbancrof.model.UserInfo;
import com.google.gson.Gson;
import com.kaopiz.kprogresshud.KProgressHUD;

/**
 * Helpers shared by the screens: network state, toasts, logs, the status bar, the progress HUD,
 * the reload prompt, the stored login and the form field checks.
 */
public class Util {

    private static final String PREFERENCE_NAME = "PMFBanCrof";

    /**
     * True when any active network reports connected, whatever its type; false when there is no
     * active network at all.
     */
    public static boolean isMobileInternetOn(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    public static void showToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public static void showLog(String tag, String msg) {
        Log.d(tag, msg);
    }

    /**
     * Below API 21 this does nothing, since Window.setStatusBarColor does not exist there; the
     * flag is needed for the window to draw the status bar color.
     */
    public static void setStatusBarColor(Activity activity, int colorId) {
        if (Build.VERSION.SDK_INT >= 21) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            activity.getWindow().setStatusBarColor(ContextCompat.getColor(activity, colorId));
        }
    }

    public static KProgressHUD showProgressHud(Context context, String label) {
        return KProgressHUD.create(context).setLabel(label).show();
    }

    /**
     * Accepts null or an already closed HUD, so every callback path can call it.
     */
    public static void dismissProgress(KProgressHUD kProgressHUD) {
        if (kProgressHUD != null && kProgressHUD.isShowing()) {
            kProgressHUD.dismiss();
        }
    }

    /**
     * Tells the user that a request failed; the reload button runs the request again through r.
     */
    public static void ReloadTask(Activity activity, String msg, final Runnable r) {
        new AlertDialog.Builder(activity)
                .setMessage(msg)
                .setPositiveButton("Reload", new DialogInterface.OnClickListener() {
                    // The prompt closes before the retry starts, so if the retry fails again only
                    // its own prompt stays on screen.
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        r.run();
                    }
                })
                .show();
    }

    /**
     * The signed-in user kept under key, or null when none is stored.
     */
    public static UserInfo getLoginPreference(Context context, String key, String defaultValue) {
        String json = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE).getString(key, defaultValue);
        // Null or empty stored text means no user; anything else is parsed as JSON into a
        // UserInfo.
        if (json == null || json.equals("")) {
            return null;
        }
        return new Gson().fromJson(json, UserInfo.class);
    }

    public static void setLoginPreference(Context context, String key, UserInfo userInfo) {
        // apply() updates the in-memory preferences at once and writes to disk later, so a
        // getLoginPreference right after sees the new user.
        context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE).edit()
                .putString(key, new Gson().toJson(userInfo)).apply();
    }

    public static void removePreference(Context context, String key) {
        context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE).edit().remove(key).apply();
    }

    public static boolean validateTextField(String text) {
        return text != null && text.trim().length() > 0;
    }

    public static boolean validateMail(String email) {
        return validateTextField(email) && Patterns.EMAIL_ADDRESS.matcher(email.trim()).matches();
    }

    /**
     * Letters, with spaces, dots or apostrophes between words.
     */
    public static boolean isUsernameValid(String name) {
        // The whole trimmed string must match: "Ann Lee" and "O'Neil" pass, while "4nn" and "Ann
        // 3" fail on the digit; a separator may end the name, so "Ann." passes.
        return name != null && name.trim().matches("[A-Za-z]+([ .'][A-Za-z]*)*");
    }

    /**
     * 10 to 13 digits, with an optional leading +.
     */
    public static boolean isvalidPhoneno(String phone) {
        // "5551234567" has 10 digits and passes; "12" is too short, 14 digits are too many, and
        // inner spaces or dashes fail.
        return phone != null && phone.trim().matches("\\+?[0-9]{10,13}");
    }

    public static boolean validateUrl(String url) {
        return validateTextField(url) && Patterns.WEB_URL.matcher(url.trim()).matches();
    }
}

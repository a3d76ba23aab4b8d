/*
 * Receives Firebase Cloud Messaging pushes and turns the "msg" value of the data payload into a
 * system notification. Tapping the notification opens the dashboard when a LOGIN preference is
 * found and the login screen otherwise. Each notification gets a random number, used as both its
 * notification id and its PendingIntent request code. Because of that, new pushes usually appear
 * alongside earlier ones instead of replacing them.
 */
package com.elrivan.zabingo.pmfbancrof.pushnotification;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.elrivan.zabingo.pmfbancrof.R;
import com.elrivan.zabingo.pmfbancrof.module.authentication.LoginActivity;
import com.elrivan.zabingo.pmfbancrof.module.base.DashBoardActivity;
import com.elrivan.zabingo.pmfbancrof.util.Util;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Random;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = "MyFirebaseMsgService";

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.e(TAG, "Push From: " + remoteMessage.getFrom());
        // Check if message contains a data payload.
        if (remoteMessage.getData().size() > 0) {
            Log.e(TAG, "Push Message data payload: " + remoteMessage.getData());
        }

        try {
            Log.e(TAG, "Push Message Notification Body: " + remoteMessage.getData());
            // Only the data payload is read. A message without a "msg" key yields null, and the
            // notification shows no body text.
            String pushMsg = remoteMessage.getData().get("msg");
            sendNotification(pushMsg);
        } catch (Exception e) {
            // Errors are only printed, so a push that fails here shows no notification.
            e.printStackTrace();
        }
    }

    private void sendNotification(String messageBody) {
        int notificationNumber = generateRandom();
        PendingIntent pendingIntent;
        if (Util.getLoginPreference(getApplicationContext(), "LOGIN", "") != null) {
            Intent mainIntent = new Intent(getApplicationContext(), DashBoardActivity.class);
            // FLAG_ONE_SHOT lets this PendingIntent fire only once, and the random request code
            // keeps it from matching another notification's intent.
            pendingIntent = PendingIntent.getActivity(MyFirebaseMessagingService.this, notificationNumber, mainIntent, PendingIntent.FLAG_ONE_SHOT);
        } else {
            Intent loginintent = new Intent(getApplicationContext(), LoginActivity.class);
            pendingIntent = PendingIntent.getActivity(MyFirebaseMessagingService.this, notificationNumber, loginintent, PendingIntent.FLAG_ONE_SHOT);
        }
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle("SampleApp.example")
                .setContentText(messageBody)
                .setAutoCancel(true)
                .setSound(defaultSoundUri)
                .setContentIntent(pendingIntent);
        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(notificationNumber, notificationBuilder.build());
    }

    public int generateRandom() {
        Random random = new Random();
        // nextInt(8999) yields 0 to 8998, so the result lies between 1000 and 9998. Two pushes can
        // still draw the same number, and then the later notification replaces the earlier one.
        return random.nextInt(8999) + 1000;
    }
}

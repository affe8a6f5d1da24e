/*
 * Turns incoming push messages into local notifications and passes each new push token to
 * FirebaseTracker and AppsFlyer. A message is shown only when it has a notification part with both
 * a title and a body. Its data map may add a "deeplink" that a tap on the notification opens.
 */
package com.bridemex.drivingtest.firebase;

import android.app.PendingIntent;
import android.content.Intent;
import android.net.Uri;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.appsflyer.AppsFlyerLib;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.bridemex.drivingtest.notifications.NotificationHelper;

public class AppFirebaseMessagingservice extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        RemoteMessage.Notification notification = remoteMessage.getNotification();
        if(notification == null) return;
        String title = notification.getTitle();
        String body = notification.getBody();
        if(title == null || body == null) return;
        NotificationCompat.Builder builder = NotificationHelper.newBuilder();
        builder.setContentTitle(title);
        builder.setContentText(body);
        builder.setAutoCancel(true);
        PendingIntent openIntent;
        // A deeplink value is parsed as a URI and opened with ACTION_VIEW; without one, the tap
        // launches the app through NotificationHelper.
        String link = remoteMessage.getData().get("deeplink");
        if(link != null) {
            Intent intent = new Intent(Intent.ACTION_VIEW).setData(Uri.parse(link));
            openIntent = PendingIntent.getActivity(this, 0, intent,0);
        } else
            openIntent = NotificationHelper.getLaunchPendingIntent();
        builder.setContentIntent(openIntent);
        // Every push uses id 0, so a new message replaces the one still showing.
        int id = 0;
        NotificationManagerCompat.from(this).notify(id, builder.build());
    }
    @Override
    public void onNewToken(String newToken) {
        super.onNewToken(newToken);
        // The cached token lets FirebaseTracker.fetchToken answer without another request;
        // AppsFlyer receives the same token for uninstall tracking and as the customer user id.
        FirebaseTracker.setToken(newToken);
        AppsFlyerLib.getInstance().updateServerUninstallToken(getApplicationContext(), newToken);
        AppsFlyerLib.getInstance().setCustomerUserId(newToken);
    }



}

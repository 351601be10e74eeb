/*
 * Turns incoming FCM messages into system notifications. onMessageReceived passes the notification
 * body and the data map, each as JSON text, to showNotification. showNotification reads an integer
 * type and a data string, picks a title by type and posts a notification that opens MainActivity
 * with the parsed Notif. The per-type counters are static, so they last as long as the process
 * does, and they are only incremented here.
 */
package com.renvefen.user.services;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.renvefen.user.MainActivity;
import com.renvefen.user.R;
import com.renvefen.user.repository.model.Notif;

import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class ServiceFirebaseMessaging extends FirebaseMessagingService {

    /**
     * Each counter prefixes the title for its type; for example, the third type-1 message gets a
     * title that starts with 3.
     */
    public static int approvedCount = 0;
    public static int customizedCount = 0;
    public static int dispatchedCount = 0;
    public static int deliveredCount = 0;
    public static int cancelledCount = 0;
    public static int deletedCount = 0;

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        try {

            // A message with both payloads is shown twice, once from each; if the notification
            // body is not JSON, the exception also skips the data payload.
            if (remoteMessage.getNotification() != null) {
                Log.d("FCM Service", "Notification Message Body: " + remoteMessage.getNotification().getBody());
                showNotification(remoteMessage.getNotification().getBody());
            }

            if (remoteMessage.getData().size() > 0) {
                Log.d("FCM Service", "Data Body: " + remoteMessage.getData().toString());
                // The data map is turned into JSON text so both paths share one parser; a missing
                // type or data key throws JSONException, which is caught below, and nothing is
                // shown.
                showNotification(new JSONObject(remoteMessage.getData()).toString());
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showNotification(String data) throws JSONException {

        JSONObject jsonData = new JSONObject(data);

        Notif notif = new Notif();
        notif.type = jsonData.getInt("type");
        notif.data = jsonData.getString("data");

        Notification.Builder builder = new Notification.Builder(getBaseContext());
        builder.setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher));
        builder.setSmallIcon(R.mipmap.ic_launcher);

        builder.setDefaults(Notification.DEFAULT_ALL);
        builder.setAutoCancel(true);

        // Types outside 1 to 6 return before any counting or notifying.
        switch (notif.type) {

            case 1:
                approvedCount++;
                builder.setContentTitle(approvedCount + " \u0633\u0641\u0627\u0631\u0634 \u0634\u0645\u0627 \u062a\u0648\u0633\u0637 \u0645\u062f\u06cc\u0631 \u062a\u0627\u06cc\u06cc\u062f \u0634\u062f");
                break;

            case 2:
                customizedCount++;
                builder.setContentTitle(customizedCount + " \u0633\u0641\u0627\u0631\u0634 \u0634\u0645\u0627 \u062a\u062e\u0635\u06cc\u0635 \u06cc\u0627\u0641\u062a");
                break;

            case 3:
                dispatchedCount++;
                builder.setContentTitle(dispatchedCount + " \u0633\u0641\u0627\u0631\u0634 \u0634\u0645\u0627 \u0628\u0627\u0631\u06af\u06cc\u0631\u06cc \u0634\u062f");
                break;

            case 4:
                deliveredCount++;
                builder.setContentTitle(deliveredCount + " \u0633\u0641\u0627\u0631\u0634 \u0634\u0645\u0627 \u062a\u062d\u0648\u06cc\u0644 \u062f\u0627\u062f\u0647 \u0634\u062f");
                break;

            case 5:
                cancelledCount++;
                builder.setContentTitle(cancelledCount + " \u0633\u0641\u0631 \u0634\u0645\u0627 \u0644\u063a\u0648 \u0634\u062f");
                break;

            case 6:
                deletedCount++;
                builder.setContentTitle(deletedCount + " \u0633\u0641\u0627\u0631\u0634 \u0634\u0645\u0627 \u062d\u0630\u0641 \u0634\u062f");
                break;

            default:
                return;
        }

        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("notification", notif);
        intent.setAction(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // A random request code keeps each PendingIntent distinct, so the intent of an earlier
        // notification, with its old Notif extra, is not reused.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, new Random().nextInt(), intent, 0);
        builder.setContentIntent(pendingIntent);

        NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // The type doubles as the notification id, so a new message of a type replaces that type's
        // previous notification, and this service shows at most six at once.
        nm.notify(notif.type, builder.build());
    }
}

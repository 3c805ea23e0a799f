/*
 * Receives Firebase Cloud Messaging pushes and turns each into a system notification whose tap
 * opens a screen chosen from the payload. onCreate must run first, because onMessageReceived uses
 * the LocalBroadcastManager it obtains to send a "PushNotificationData" broadcast after each
 * notification is posted. onMessageReceived passes the notification body, title and the data map's
 * "result" string (or the text "null") to showNotification. showNotification parses that string as
 * JSON, picks a target activity and extras from its "redirect" field, and posts through the
 * channel-based or older builder depending on API level. onNewToken stores refreshed registration
 * tokens in private preferences.
 */
package com.albeto.app.screens;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import org.json.JSONException;
import org.json.JSONObject;
import android.content.Context;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
    /**
     * Set in onCreate, which the framework calls before delivering messages, and used to broadcast
     * each received push within the app process.
     */
    private LocalBroadcastManager broadcastManager;

    /**
     * Stores the token under "device_token" in the "DeviceToken" private preferences, with a fixed
     * "android" token type. apply updates the in-memory values at once and writes to disk in the
     * background; a new token overwrites the earlier one.
     */
    private void saveDeviceToken(String token) {
        SharedPreferences.Editor edit = getSharedPreferences(
            "DeviceToken",
            Context.MODE_PRIVATE
        ).edit();
        edit.putString("device_token", token);
        edit.putString("device_token_type", "android");
        edit.apply();
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.d("FCM Service", "From: " + remoteMessage.getFrom());
        RemoteMessage.Notification notification = remoteMessage.getNotification();
        // Data-only messages carry no notification part, so body and title are passed on as null.
        String body = notification != null ? notification.getBody() : null;
        String title = notification != null ? notification.getTitle() : null;
        Log.d("FCM Service", "Notification Message Body: " + body);
        System.out.println("Message 62: " + body);
        String data = remoteMessage.getData().toString();
        System.out.println("v" + data);
        // The "result" entry, when present, is a JSON string describing where a tap should lead.
        // Without it the literal "null" is passed, whose four characters fall under
        // showNotification's length check and so lead to Home_C3.
        if (remoteMessage.getData().containsKey("result")) {
            showNotification(body, title, remoteMessage.getData().get("result"));
        } else {
            System.out.println("from FIREBASE hereee " + data);
            showNotification(body, title, "null");
        }
        // Sent after the notification is posted so that in-app receivers of "PushNotificationData"
        // can react; the intent carries no extras.
        Intent intent = new Intent("PushNotificationData");
        broadcastManager.sendBroadcast(intent);
    }

    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        Log.d("FCM Service", " Refreshed token received");
        System.out.println(" TOKENNN FIREBASEE FIREIDxxxx received");
        saveDeviceToken(token);
    }

    @Override
    public void onCreate() {
        broadcastManager = LocalBroadcastManager.getInstance(this);
    }

    /**
     * Strings of five characters or fewer, such as "null" or "{}", skip parsing and open Home_C3.
     * Longer strings must be JSON with a "redirect" field; a parse error or missing key resets
     * every value, which also ends in Home_C3. Every notification uses id 0, so a new one replaces
     * any still shown.
     */
    public void showNotification(String body, String title, String data) {
        PendingIntent pendingIntent;
        System.out.println(" SSSS " + data);
        if (data.length() > 5) {
            JSONObject json;
            JSONObject company;
            String companyName = "";
            String redirect = "none";
            String voucherReceiveId = "";
            // companyId and articleId start as the empty string through companyName; an empty
            // value is how the later branches tell that the payload lacked that id.
            String companyId = companyName;
            String articleId = companyId;
            try {
                json = new JSONObject(data);
                redirect = json.getString("redirect");
                // For "voucher", voucher_receive_id wins, and company_id is read only when that
                // key is absent.
                if (redirect.equals("voucher")) {
                    if (json.has("voucher_receive_id")) {
                        voucherReceiveId = json.getString("voucher_receive_id");
                    } else if (json.has("company_id")) {
                        companyId = json.getString("company_id");
                    }
                } else if (redirect.equals("couponcard")) {
                    if (json.has("company")) {
                        company = json.getJSONObject("company");
                        companyId = company.getString("company_id");
                        companyName = company.getString("name");
                    }
                } else if (redirect.equals("customerplan")) {
                    if (json.has("company")) {
                        company = json.getJSONObject("company");
                        companyId = company.getString("company_id");
                        companyName = company.getString("name");
                    }
                } else if (redirect.equals("news")) {
                    // article_id is preferred over post_id; if neither key exists, the intent
                    // later carries an empty article_id.
                    if (json.has("article_id")) {
                        articleId = json.getString("article_id");
                    } else if (json.has("post_id")) {
                        articleId = json.getString("post_id");
                    }
                    if (json.has("company_id")) {
                        companyId = json.getString("company_id");
                    }
                }
            } catch (JSONException e) {
                Log.e("error", "cannot fetch data 0" + e);
                // A payload that fails to parse falls back to opening the home screen
                redirect = "none";
                voucherReceiveId = "";
                companyId = "";
                companyName = "";
                articleId = "";
            }
            if (redirect.equals("voucher")) {
                // With a voucher_receive_id, the detail screen opens on that voucher as pending
                // with redeem closed; otherwise the group list opens and receives companyId, which
                // may be empty.
                Intent intent = voucherReceiveId.equals("") ? new Intent(this, Voucher_List_GroupList.class) : new Intent(this, Voucher_Details_V2.class);
                if (voucherReceiveId.equals("")) {
                    intent.putExtra("company_id", companyId);
                } else {
                    intent.putExtra("type_show", "pending");
                    intent.putExtra("voucher_receive_id", voucherReceiveId);
                    intent.putExtra("open_redeem", false);
                }
                // CLEAR_TOP with SINGLE_TOP reuses an existing instance of the target at the top
                // of the task, delivering the intent to its onNewIntent instead of creating a
                // second copy.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                // The request code is the current time masked to its low 28 bits (268435455 is
                // 0x0FFFFFFF), which keeps it non-negative. Each notification thus usually gets
                // its own PendingIntent, so FLAG_UPDATE_CURRENT does not overwrite an older
                // notification's extras.
                pendingIntent = PendingIntent.getActivity(this, (int) (System.currentTimeMillis() & 268435455), intent, PendingIntent.FLAG_UPDATE_CURRENT);
            } else if (redirect.equals("couponcard")) {
                Intent intent;
                // couponcard and customerplan fill companyId only when a "company" object is
                // present; without it the tap opens Home_C3, and no flags are added on that path.
                if (companyId.equals("")) {
                    intent = new Intent(this, Home_C3.class);
                } else {
                    intent = new Intent(this, Coupon_Activity_V2.class);
                    intent.putExtra("company_id", companyId);
                    intent.putExtra("company_name", companyName);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                }
                pendingIntent = PendingIntent.getActivity(this, (int) (System.currentTimeMillis() & 268435455), intent, PendingIntent.FLAG_UPDATE_CURRENT);
            } else if (redirect.equals("customerplan")) {
                Intent intent;
                if (companyId.equals("")) {
                    intent = new Intent(this, Home_C3.class);
                } else {
                    intent = new Intent(this, Plan_Report.class);
                    intent.putExtra("company_id", companyId);
                    intent.putExtra("company_name", companyName);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                }
                pendingIntent = PendingIntent.getActivity(this, (int) (System.currentTimeMillis() & 268435455), intent, PendingIntent.FLAG_UPDATE_CURRENT);
            } else if (redirect.equals("news")) {
                Intent intent = new Intent(this, PromoDetails_v2.class);
                intent.putExtra("article_id", articleId);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                pendingIntent = PendingIntent.getActivity(this, (int) (System.currentTimeMillis() & 268435455), intent, PendingIntent.FLAG_UPDATE_CURRENT);
            } else {
                // Unknown redirect values open Home_C3 with flags 0; here the time is cast without
                // masking, so the request code may be negative.
                pendingIntent = PendingIntent.getActivity(this, (int) System.currentTimeMillis(), new Intent(this, Home_C3.class), 0);
            }
        } else {
            pendingIntent = PendingIntent.getActivity(this, (int) System.currentTimeMillis(), new Intent(this, Home_C3.class), 0);
        }
        int sdkInt = Build.VERSION.SDK_INT;
        // API 26 and above require a notification channel, so this path registers "notify_001"
        // before notifying; re-creating an existing channel with the same id only updates its
        // name.
        if (sdkInt >= Build.VERSION_CODES.O) {
            System.out.println("HEREEEEEEEEEEEEEE A ");
            NotificationCompat.Builder builder = new NotificationCompat.Builder(
                getApplicationContext(),
                "notify_001"
            );
            builder.setContentTitle(title);
            builder.setContentText(body);
            builder.setSmallIcon(R.drawable.ic_launcher_foreground);
            builder.setColor(getResources().getColor(R.color.colorAccent));
            builder.setPriority(NotificationCompat.PRIORITY_DEFAULT);
            builder.setContentIntent(pendingIntent);
            builder.setDefaults(NotificationCompat.DEFAULT_SOUND | NotificationCompat.DEFAULT_LIGHTS);
            builder.setAutoCancel(true);
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                notificationManager.createNotificationChannel(new NotificationChannel("notify_001", "Channel human readable title", NotificationManager.IMPORTANCE_DEFAULT));
            }
            notificationManager.notify(0, builder.build());
        } else if (sdkInt >= Build.VERSION_CODES.KITKAT) {
            Notification notification = new Notification.Builder(this).setContentTitle(title).setContentText(body).setSmallIcon(R.drawable.ic_launcher_foreground).setColor(getResources().getColor(R.color.colorAccent)).setContentIntent(pendingIntent).setAutoCancel(true).setStyle(new Notification.BigTextStyle().bigText(body)).setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_LIGHTS).build();
            ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).notify(0, notification);
        } else {
            Notification notification = new Notification.Builder(this).setContentTitle(title).setContentText(body).setSmallIcon(R.drawable.ic_launcher_foreground).setColor(getResources().getColor(R.color.colorAccent)).setContentIntent(pendingIntent).setAutoCancel(true).build();
            ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).notify(0, notification);
        }
    }
}

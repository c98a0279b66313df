/*
 * Stand-in for the Freshchat support-chat SDK (com.freshchat:freshchat-android), which no registry
 * reached here serves. Only the members the app calls; it keeps its state in memory and uses no
 * network.
 */
package com.freshchat.consumer.sdk;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.freshchat.consumer.sdk.exception.MethodNotAllowedException;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class Freshchat {
    /** The local broadcast sent when identifyUser made a new restore id. */
    public static final String FRESHCHAT_USER_RESTORE_ID_GENERATED = "com.freshchat.consumer.sdk.UserRestoreIdGenerated";
    private static Freshchat instance;
    private final Context context;
    private FreshchatConfig config;
    private FreshchatNotificationConfig notificationConfig;
    private FreshchatUser user = new FreshchatUser();
    private final Map<String, String> userProperties = new HashMap<>();

    private Freshchat(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized Freshchat getInstance(Context context) {
        if (instance == null) {
            instance = new Freshchat(context);
        }
        return instance;
    }

    public void init(FreshchatConfig config) {
        this.config = config;
    }

    public void setNotificationConfig(FreshchatNotificationConfig notificationConfig) {
        this.notificationConfig = notificationConfig;
    }

    public FreshchatUser getUser() {
        return user;
    }

    public void setUser(FreshchatUser user) throws MethodNotAllowedException {
        this.user = user;
    }

    public void setUserProperties(Map<String, String> properties) throws MethodNotAllowedException {
        userProperties.putAll(properties);
    }

    /** A user without a restore id gets a new one, announced by the restore-id broadcast. */
    public void identifyUser(String externalId, String restoreId) throws MethodNotAllowedException {
        if (TextUtils.isEmpty(externalId)) {
            throw new MethodNotAllowedException("externalId is empty");
        }
        user.externalId = externalId;
        if (TextUtils.isEmpty(restoreId)) {
            user.restoreId = UUID.randomUUID().toString();
            // Announced after the caller returns, as the SDK does once its server has answered.
            new Handler(Looper.getMainLooper()).post(() ->
                    LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(FRESHCHAT_USER_RESTORE_ID_GENERATED)));
        } else {
            user.restoreId = restoreId;
        }
    }

    public static void resetUser(Context context) {
        Freshchat freshchat = getInstance(context);
        freshchat.user = new FreshchatUser();
        freshchat.userProperties.clear();
    }

    public static void showFAQs(Context context, FaqOptions options) {
        Toast.makeText(context, "FAQs are not available offline", Toast.LENGTH_SHORT).show();
    }

    public static void showConversations(Context context, ConversationOptions options) {
        Toast.makeText(context, options.title + ": chat is not available offline", Toast.LENGTH_SHORT).show();
    }
}

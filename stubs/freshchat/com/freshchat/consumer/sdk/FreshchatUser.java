/*
 * Stand-in for the Freshchat support-chat SDK (com.freshchat:freshchat-android), which no registry
 * reached here serves. Only the members the app calls; it keeps its state in memory and uses no
 * network.
 */
package com.freshchat.consumer.sdk;

public class FreshchatUser {
    String externalId;
    String restoreId;
    String firstName;
    String email;

    public String getRestoreId() {
        return restoreId;
    }

    public FreshchatUser setFirstName(String firstName) {
        this.firstName = firstName;
        return this;
    }

    public FreshchatUser setEmail(String email) {
        this.email = email;
        return this;
    }
}

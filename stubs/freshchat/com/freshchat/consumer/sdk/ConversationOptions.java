/*
 * Stand-in for the Freshchat support-chat SDK (com.freshchat:freshchat-android), which no registry
 * reached here serves. Only the members the app calls; it keeps its state in memory and uses no
 * network.
 */
package com.freshchat.consumer.sdk;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class ConversationOptions {
    public final List<String> tags = new ArrayList<>();
    public String title;

    public ConversationOptions filterByTags(Collection<String> tags, String title) {
        this.tags.addAll(tags);
        this.title = title;
        return this;
    }
}

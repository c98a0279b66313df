/*
 * Stand-in for the Freshchat support-chat SDK (com.freshchat:freshchat-android), which no registry
 * reached here serves. Only the members the app calls; it keeps its state in memory and uses no
 * network.
 */
package com.freshchat.consumer.sdk;

public class FaqOptions {
    public boolean categoriesAsGrid, contactUsOnAppBar, contactUsOnFaqScreens, contactUsOnFaqNotHelpful;

    public FaqOptions showFaqCategoriesAsGrid(boolean show) {
        categoriesAsGrid = show;
        return this;
    }

    public FaqOptions showContactUsOnAppBar(boolean show) {
        contactUsOnAppBar = show;
        return this;
    }

    public FaqOptions showContactUsOnFaqScreens(boolean show) {
        contactUsOnFaqScreens = show;
        return this;
    }

    public FaqOptions showContactUsOnFaqNotHelpful(boolean show) {
        contactUsOnFaqNotHelpful = show;
        return this;
    }
}

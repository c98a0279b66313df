/*
 * Stand-in for the Freshchat support-chat SDK (com.freshchat:freshchat-android), which no registry
 * reached here serves. Only the members the app calls; it keeps its state in memory and uses no
 * network.
 */
package com.freshchat.consumer.sdk.exception;

public class MethodNotAllowedException extends Exception {
    public MethodNotAllowedException(String message) {
        super(message);
    }
}

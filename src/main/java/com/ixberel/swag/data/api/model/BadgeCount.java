/*
 * Mutable holder for two counts, inbox and chat. Each is zero until its setter runs, and nothing
 * keeps either one non-negative.
 */
package com.ixberel.swag.data.api.model;

public class BadgeCount {

    private int inboxCount;

    private int chatCount;

    public int getInboxCount() {
        return inboxCount;
    }

    public void setInboxCount(int inboxCount) {
        this.inboxCount = inboxCount;
    }

    public int getChatCount() {
        return chatCount;
    }

    public void setChatCount(int chatCount) {
        this.chatCount = chatCount;
    }
}

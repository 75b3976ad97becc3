package com.ixberel.swag.data.api.model;

import com.google.gson.annotations.SerializedName;

/**
 * Summary of one group conversation: its id, its latest message and how many messages are unread.
 */
public class GroupInboxMessage {

    @SerializedName("id")
    private String id;

    @SerializedName("latestMessage")
    private GroupInboxMessage.LatestMessage latestMessage;

    /**
     * Stays 0 when the JSON omits unreadCount.
     */
    @SerializedName("unreadCount")
    private int unreadCount;

    public void setUnreadCount(int unreadCount){
        this.unreadCount = unreadCount;
    }
    public int getUnreadCount(){
        return unreadCount;
    }

    public void setLatestMessage(GroupInboxMessage.LatestMessage latest_message){
        this.latestMessage = latest_message;
    }
    public GroupInboxMessage.LatestMessage getLatestMessage(){
        return latestMessage;
    }

    public void setId(String conversation_id){
        this.id = conversation_id;
    }
    public String getId(){
        return id;
    }


    @Override
    public String toString() {
        return "GroupInboxMessage{" +
                "unreadCount = '" + unreadCount + '\'' +
                ",latestMessage = '" + latestMessage + '\'' +
                ",id = '" + id + '\'' +
                "}";
    }

    /**
     * A non-static inner class, so each LatestMessage is tied to an enclosing GroupInboxMessage
     * and cannot be created without one.
     */
    public class LatestMessage {

        @SerializedName("caption")
        private String caption;

        @SerializedName("postedAt")
        private int postedAt;

        @SerializedName("expiresAt")
        private int expiresAt;

        public void setCaption(String caption){
            this.caption = caption;
        }
        public String getCaption(){
            return caption;
        }

        public int getExpiresAt() {
            return expiresAt;
        }

        public void setExpiresAt(int expiresAt) {
            this.expiresAt = expiresAt;
        }

        public void setPostedAt(int posted_at){
            this.postedAt = posted_at;
        }

        public int getPostedAt(){
            return postedAt;
        }
        @Override
        public String toString(){
            return
                    "LatestMessage{" +
                            "caption = '" + caption + '\'' +
                            ",posted_at = '" + postedAt + '\'' +
                            ",expiresAt = '" + expiresAt + '\'' +
                            "}";
        }
    }

    /**
     * Only the id decides equality; unread count and latest message are ignored. Two entries with
     * null ids count as equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        GroupInboxMessage message = (GroupInboxMessage) o;

        if (id != null) {
            return id.equals(message.getId());
        }
        return message.getId() == null;
    }
}

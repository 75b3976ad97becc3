/*
 * One page of inbox messages as Gson reads it, together with the offset and flag used to ask for
 * the next page.
 */
package com.ixberel.swag.data.api.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GetMessagesResponse {

    //inbox
    @Expose
    @SerializedName("messages")
    private List<InboxMessage> messageList;

    /**
     * The offset and the flag are plain ints, so either one missing from the JSON stays 0.
     */
    @Expose
    @SerializedName("next_offset")
    private int nextOffset;

    /**
     * The flag is kept as an int rather than a boolean.
     */
    @Expose
    @SerializedName("has_more")
    private int hasMore;


    /**
     * This is null when the response has no "messages" key.
     */
    public List<InboxMessage> getMessageList() {
        return messageList;
    }

    public void setMessageList(List<InboxMessage> messageList) {
        this.messageList = messageList;
    }

    public int getNextOffset() {
        return nextOffset;
    }

    public void setNextOffset(int nextOffset) {
        this.nextOffset = nextOffset;
    }

    public int getHasMore() {
        return hasMore;
    }

    public void setHasMore(int hasMore) {
        this.hasMore = hasMore;
    }
}

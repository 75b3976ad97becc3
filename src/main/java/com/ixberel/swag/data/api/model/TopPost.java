/*
 * Describes one top message with its id, unlock and reply counts, total points earned, and
 * per-currency breakdowns for unlocks and replies, all read by Gson. The InboxMessage itself has
 * no annotations and is attached with setMessage.
 */
package com.ixberel.swag.data.api.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TopPost {

    /**
     * Same string as the "diamonds" key used by Unlock and Reply.
     */
    public static final String DIAMOND = "diamonds";

    @Expose
    @SerializedName(value = "messageID")
    private String messageId;

    @Expose
    @SerializedName(value = "unlockCount")
    private int unlockCount;

    @Expose
    @SerializedName(value = "replyCount")
    private int replyCount;

    /**
     * Held as a long, while the counts and the per-currency amounts are ints.
     */
    @Expose
    @SerializedName(value = "totalPointEarned")
    private long totalPointEarned;

    @Expose
    @SerializedName(value = "unlock")
    private Unlock mUnlock;

    @Expose
    @SerializedName(value = "reply")
    private Reply mReply;

    /**
     * No annotation maps this field, and it stays null until setMessage is called.
     */
    private InboxMessage message;

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public int getUnlockCount() {
        return unlockCount;
    }

    public void setUnlockCount(int unlockCount) {
        this.unlockCount = unlockCount;
    }

    public int getReplyCount() {
        return replyCount;
    }

    public void setReplyCount(int replyCount) {
        this.replyCount = replyCount;
    }

    public long getTotalPointEarned() {
        return totalPointEarned;
    }

    public void setTotalPointEarned(long totalPointEarned) {
        this.totalPointEarned = totalPointEarned;
    }

    public InboxMessage getMessage() {
        return message;
    }

    public void setMessage(InboxMessage message) {
        this.message = message;
    }

    public Unlock getUnlock() {
        return mUnlock;
    }

    public Reply getReply() {
        return mReply;
    }

    /**
     * Amounts from unlocks, split into regular and rainbow diamonds. Each is 0 when its key is
     * missing.
     */
    public static class Unlock {

        @Expose
        @SerializedName(value = "diamonds")
        private int mDiamond;

        @Expose
        @SerializedName(value = "rainbowDiamonds")
        private int mRainbowDiamond;

        public int getDiamond() {
            return mDiamond;
        }

        public int getRainbowDiamond() {
            return mRainbowDiamond;
        }

    }

    /**
     * Amounts from replies. The "messagingDiamonds" key is read into mMessageCoupon and returned
     * by getMessageCoupon.
     */
    public static class Reply {

        @Expose
        @SerializedName(value = "diamonds")
        private int mDiamond;

        @Expose
        @SerializedName(value = "messagingDiamonds")
        private int mMessageCoupon;

        public int getDiamond() {
            return mDiamond;
        }

        public int getMessageCoupon() {
            return mMessageCoupon;
        }

    }

}

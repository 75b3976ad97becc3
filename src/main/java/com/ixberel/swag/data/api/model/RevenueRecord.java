/*
 * Models one earnings record from JSON: revenue, cashout amount, timestamp, a status code, and two
 * nested count groups. The status code is turned into a string resource and a colour resource for
 * display. The nested Diamond and Message classes are Parcelable, but the record itself is not.
 */
package com.ixberel.swag.data.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.ixberel.swag.R;

public class RevenueRecord {

    public static final String FIELD_REVENUE = "revenue";
    public static final String FIELD_DIAMOND = "diamond";
    public static final String FIELD_MESSAGE = "message";
    public static final String FIELD_DATE = "date";
    public static final String FIELD_CASHOUT = "cashout";
    /**
     * "chat" appears here and in FIELD_MESSAGE_CHAT; they name keys inside different nested
     * objects, so they don't clash.
     */
    public static final String FIELD_DIAMOND_INBOX = "inbox";
    public static final String FIELD_DIAMOND_CHAT = "chat";
    public static final String FIELD_MESSAGE_FREE = "free";
    public static final String FIELD_MESSAGE_NONFREE = "nonFree";
    public static final String FIELD_MESSAGE_CHAT = "chat";
    public static final String FIELD_STATUS = "status";


    @Expose
    @SerializedName(FIELD_CASHOUT)
    private Double mChargeOff;
    @Expose
    @SerializedName(FIELD_REVENUE)
    private Double mRevenue;
    @Expose
    @SerializedName(FIELD_DIAMOND)
    private Diamond mDiamond;
    /**
     * Refers to the nested RevenueRecord.Message count holder, not the package's Message model,
     * because the nested name shadows it inside this class.
     */
    @Expose
    @SerializedName(FIELD_MESSAGE)
    private Message mMessage;
    @Expose
    @SerializedName(FIELD_DATE)
    private Long mTimeStamp;
    /**
     * Boxed, so it is null when the JSON has no "status"; the two switch methods below unbox it.
     */
    @Expose
    @SerializedName(FIELD_STATUS)
    private Integer mStatus;

    /**
     * The resource numbering doesn't follow the code order: code 0 maps to title_2, and code 4
     * maps to title_1.
     */
    final private static Integer STATUS_PROCESS = R.string.earnings_revenue_record_dialog_status_title_2;
    final private static Integer STATUS_PAID = R.string.earnings_revenue_record_dialog_status_title_3;
    final private static Integer STATUS_REJECTED = R.string.earnings_revenue_record_dialog_status_title_4;
    final private static Integer STATUS_REFUND = R.string.earnings_revenue_record_dialog_status_title_5;
    final private static Integer STATUS_UNAVAILABLE = R.string.earnings_revenue_record_dialog_status_title_1;



    public Long getTimeStamp() {
        return mTimeStamp;
    }


    public Double getRevenue() {
        return mRevenue;
    }

    public Double getChargeOff() {
        return mChargeOff;
    }

    /**
     * Maps status codes 0 to 4 to their titles, and any other code falls back to the processing
     * title. Unboxing a null mStatus in the switch throws NullPointerException.
     */
    public Integer getStatusStringResource() {
        switch (mStatus) {
            case 0:
                return STATUS_PROCESS;
            case 1:
                return STATUS_PAID;
            case 2:
                return STATUS_REJECTED;
            case 3:
                return STATUS_REFUND;
            case 4:
                return STATUS_UNAVAILABLE;
            default:
                return STATUS_PROCESS;
        }
    }

    /**
     * Uses the same codes as getStatusStringResource: 2 and 3 share pink, 1 is white, 4 is grey,
     * and 0 or unknown is dark green. A null status throws NullPointerException.
     */
    public Integer getStatusColor() {
        switch (mStatus) {
            case 0:
                return R.color.green_dark;
            case 1:
                return R.color.palette_white;
            case 2:
                return R.color.pink;
            case 3:
                return R.color.pink;
            case 4:
                return R.color.grey;
            default:
                return R.color.green_dark;
        }
    }

    public Message getMessage() {
        return mMessage;
    }

    public Diamond getDiamond() {
        return mDiamond;
    }


    /**
     * Splits diamond counts between the inbox and chat keys. Boxed Integers keep absent values
     * null.
     */
    public static class Diamond implements Parcelable {

        @Expose
        @SerializedName(FIELD_DIAMOND_INBOX)
        private Integer mInboxDiamond;
        @Expose
        @SerializedName(FIELD_DIAMOND_CHAT)
        private Integer mChatDiamond;

        public Integer getInboxDiamond() {
            return mInboxDiamond;
        }

        public Integer getChatDiamond() {
            return mChatDiamond;
        }


        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // writeValue keeps nulls, and the protected constructor reads back in this same order.
            dest.writeValue(this.mInboxDiamond);
            dest.writeValue(this.mChatDiamond);
        }

        public Diamond() {
        }

        protected Diamond(Parcel in) {
            this.mInboxDiamond = (Integer) in.readValue(Integer.class.getClassLoader());
            this.mChatDiamond = (Integer) in.readValue(Integer.class.getClassLoader());
        }

        public static final Creator<Diamond> CREATOR = new Creator<Diamond>() {
            @Override
            public Diamond createFromParcel(Parcel source) {
                return new Diamond(source);
            }

            @Override
            public Diamond[] newArray(int size) {
                return new Diamond[size];
            }
        };
    }

    /**
     * Counts of free, locked and chat messages, under the keys "free", "nonFree" and "chat" of the
     * "message" object.
     */
    public static class Message implements Parcelable {

        @Expose
        @SerializedName(FIELD_MESSAGE_FREE)
        private Integer mInboxFreeMessages;
        @Expose
        @SerializedName(FIELD_MESSAGE_NONFREE)
        private Integer mInboxLockedMessages;
        @Expose
        @SerializedName(FIELD_MESSAGE_CHAT)
        private Integer mChatMessages;

        public Integer getInboxFreeMessages() {
            return mInboxFreeMessages;
        }

        public Integer getInboxLockedMessages() {
            return mInboxLockedMessages;
        }

        public Integer getChatMessages() {
            return mChatMessages;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeValue(this.mInboxFreeMessages);
            dest.writeValue(this.mInboxLockedMessages);
            dest.writeValue(this.mChatMessages);
        }

        public Message() {
        }

        /**
         * Reads the three counts in the order writeToParcel writes them.
         */
        protected Message(Parcel in) {
            this.mInboxFreeMessages = (Integer) in.readValue(Integer.class.getClassLoader());
            this.mInboxLockedMessages = (Integer) in.readValue(Integer.class.getClassLoader());
            this.mChatMessages = (Integer) in.readValue(Integer.class.getClassLoader());
        }

        public static final Creator<Message> CREATOR = new Creator<Message>() {
            @Override
            public Message createFromParcel(Parcel source) {
                return new Message(source);
            }

            @Override
            public Message[] newArray(int size) {
                return new Message[size];
            }
        };
    }


}

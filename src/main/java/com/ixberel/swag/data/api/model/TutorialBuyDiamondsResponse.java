/*
 * Carries the unlock count required, a promotion product, a price per message and a list of inbox
 * messages. The fields have SerializedName names but, unlike the other models here, no Expose.
 */
package com.ixberel.swag.data.api.model;

import com.google.gson.annotations.SerializedName;
import com.ixberel.swag.data.api.model.purchase.PromotionProduct;

import java.util.List;

public class TutorialBuyDiamondsResponse {

    @SerializedName(value = "required_unlock_count")
    private int requiredUnlockCount;

    @SerializedName(value = "promotionProduct")
    private PromotionProduct promotionProduct;

    @SerializedName(value = "price_per_message")
    private int pricePerMessage;

    @SerializedName(value = "inbox")
    private List<InboxMessage> inbox;

    public void setRequiredUnlockCount(int requiredUnlockCount) {
        this.requiredUnlockCount = requiredUnlockCount;
    }

    public int getRequiredUnlockCount() {
        return requiredUnlockCount;
    }

    public void setPromotionProduct(PromotionProduct promotionProduct) {
        this.promotionProduct = promotionProduct;
    }

    public PromotionProduct getPromotionProduct() {
        return promotionProduct;
    }

    public void setPricePerMessage(int pricePerMessage) {
        this.pricePerMessage = pricePerMessage;
    }

    public int getPricePerMessage() {
        return pricePerMessage;
    }

    public void setInbox(List<InboxMessage> inbox) {
        this.inbox = inbox;
    }

    public List<InboxMessage> getInbox() {
        return inbox;
    }

    @Override
    public String toString() {
        // Labels the two ints with their JSON key names and wraps every value in single quotes.
        // The product and inbox parts come from their own toString, and null prints as null. With
        // 3 unlocks required, the output begins TutorialBuyDiamondsResponse{required_unlock_count
        // = '3',promotionProduct = '...'.
        return
                "TutorialBuyDiamondsResponse{" +
                        "required_unlock_count = '" + requiredUnlockCount + '\'' +
                        ",promotionProduct = '" + promotionProduct + '\'' +
                        ",price_per_message = '" + pricePerMessage + '\'' +
                        ",inbox = '" + inbox + '\'' +
                        "}";
    }
}

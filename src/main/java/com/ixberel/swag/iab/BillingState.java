package com.ixberel.swag.iab;

import java.util.HashMap;
import java.util.Map;

/**
 * What Play billing last reported: the products the user owns. The billing screens fill it in.
 */
public class BillingState {
    private final Map<String, Purchase> purchases = new HashMap<>();
    private final Map<String, SkuDetails> skuDetails = new HashMap<>();

    public Purchase getPurchase(String sku) {
        return purchases.get(sku);
    }

    public SkuDetails getSkuDetails(String sku) {
        return skuDetails.get(sku);
    }

    void addPurchase(Purchase purchase) {
        purchases.put(purchase.sku, purchase);
    }

    void removePurchase(String sku) {
        purchases.remove(sku);
    }

    void addSkuDetails(SkuDetails details) {
        skuDetails.put(details.sku, details);
    }
}

/*
 * Parses the JSON Play returns for one purchase into fields, keeping the raw JSON and the
 * signature alongside them. The constructor throws JSONException when the text is not a JSON
 * object.
 */
package com.ixberel.swag.iab;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * One purchase as Play reports it: its signed JSON and the fields read from it.
 */
public class Purchase {
    public final String itemType;
    public final String originalJson;
    public final String signature;
    public final String orderId;
    public final String sku;
    public final String developerPayload;
    public final String token;

    public Purchase(String itemType, String originalJson, String signature) throws JSONException {
        this.itemType = itemType;
        this.originalJson = originalJson;
        this.signature = signature;
        JSONObject json = new JSONObject(originalJson);
        // optString returns an empty string for absent keys, so these fields are never null.
        orderId = json.optString("orderId");
        sku = json.optString("productId");
        developerPayload = json.optString("developerPayload");
        // The token key is used when present, otherwise purchaseToken.
        token = json.optString("token", json.optString("purchaseToken"));
    }

    /** The purchase as event properties. */
    public Map<String, Object> toMap() {
        // Only the type, order id and SKU are included; the token, payload and signature are left
        // out.
        Map<String, Object> map = new HashMap<>();
        map.put("type", itemType);
        map.put("order_id", orderId);
        map.put("sku", sku);
        return map;
    }

    @Override
    public String toString() {
        return "PurchaseInfo(type:" + itemType + "):" + originalJson;
    }
}

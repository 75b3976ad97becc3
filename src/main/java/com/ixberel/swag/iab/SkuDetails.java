package com.ixberel.swag.iab;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A product's store listing: its formatted price and the price's currency code.
 */
public class SkuDetails {
    public final String sku;
    public final String price;
    public final String currency;

    public SkuDetails(String json) throws JSONException {
        JSONObject o = new JSONObject(json);
        sku = o.optString("productId");
        price = o.optString("price");
        currency = o.optString("price_currency_code");
    }
}

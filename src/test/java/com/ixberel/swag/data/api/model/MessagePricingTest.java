/*
 * Checks the price fields of message models. NewMessage.toJson puts the price under a key chosen
 * by the message type. Feed and InboxMessage are parsed by Gson from partial JSON to check their
 * fallbacks when a field is missing or zero.
 */
package com.ixberel.swag.data.api.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MessagePricingTest {

    @Test
    public void requestBodyCarriesThePriceFieldOfItsType() {
        NewMessage broadcast = new NewMessage(Message.Type.MESSAGE, null);
        broadcast.setUnlockPrice(30);
        broadcast.setIncludeList(Arrays.asList("u1", "u2"));
        // For a MESSAGE type the price goes under unlockPrice and the recipients go under
        // includes. No excludes key is written when none were set.
        JsonObject body = broadcast.toJson();
        assertEquals(30, body.get("unlockPrice").getAsInt());
        assertEquals(2, body.getAsJsonArray("includes").size());
        assertFalse(body.has("excludes"));

        NewMessage reply = new NewMessage(Message.Type.REPLY, null);
        reply.setUnlockPrice(12);
        JsonObject replyBody = reply.toJson();
        // A REPLY carries the same price under amount instead.
        assertEquals(12, replyBody.get("amount").getAsInt());
        assertFalse(replyBody.has("unlockPrice"));
    }

    @Test
    public void feedWithoutPriceOrZeroPriceUnlocksFree() {
        Gson gson = new Gson();
        // All three cases unlock free: no pricing object, an empty one, and an unlock amount of 0.
        // Only the amount of 5 needs paying.
        assertTrue(gson.fromJson("{}", Feed.class).isUnlockFree());
        assertTrue(gson.fromJson("{\"pricing\":{}}", Feed.class).isUnlockFree());
        assertTrue(gson.fromJson("{\"pricing\":{\"unlock\":{\"amount\":0}}}", Feed.class).isUnlockFree());
        assertFalse(gson.fromJson("{\"pricing\":{\"unlock\":{\"amount\":5}}}", Feed.class).isUnlockFree());
    }

    @Test
    public void aMessageWithoutRatingIsNotRecommended() {
        // A null rating reads as not recommended rather than failing.
        assertFalse(new Gson().fromJson("{\"rating\":null}", InboxMessage.class).isRecommended());
    }
}

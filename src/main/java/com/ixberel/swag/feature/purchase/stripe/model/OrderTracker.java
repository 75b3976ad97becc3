/*
 * Keeps a map from order id to an inner OrderEntry that holds a set of item ids, so callers can
 * drop an order by id or ask whether any tracked order contains an item. The map is public, so
 * callers fill it directly. OrderEntry is a non-static inner class, so each entry needs an
 * enclosing tracker instance. toString walks every order and its items to build one line per
 * order.
 */
package com.ixberel.swag.feature.purchase.stripe.model;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class OrderTracker {

    public final Map<String, OrderEntry> orders = new HashMap();

    /**
     * An absent id is a no-op; the containsKey check only skips the remove call.
     */
    final public void removeOrder(String orderId) {
        if (!this.orders.containsKey(orderId)) {
            return;
        }
        this.orders.remove(orderId);
    }

    /**
     * Scans orders in hash-map order and stops at the first entry whose item set contains itemId;
     * an empty map returns false at once.
     */
    final public boolean containsItem(String itemId) {
        Iterator tracker = this.orders.entrySet().iterator();

        Map.Entry entry;
        do {
            if (!tracker.hasNext()) {
                return false;
            }

            entry = (Map.Entry) tracker.next();
        } while (!((OrderEntry) entry.getValue()).hasItem(itemId));

        return true;
    }


    @Override
    public String toString() {
        // Each order adds its id label, the id and a space, then the entry's text, which ends in a
        // newline. For example, id "A" with items x and y gives the label, "A x y " and a newline,
        // with item order following the set's iteration.
        StringBuilder info = new StringBuilder();
        Iterator<Map.Entry<String, OrderEntry>> tracker = this.orders.entrySet().iterator();

        while (tracker.hasNext()) {
            Map.Entry<String, OrderEntry> entry = tracker.next();
            info.append("Oder id = ");
            info.append(entry.getKey());
            info.append(" ");
            info.append(entry.getValue().toString());
        }

        return info.toString();
    }

    final public class OrderEntry {

        private final Set<String> itemIds;

        public OrderEntry(Set<String> items) {
            // The given set is stored by reference, so later changes to it show up in hasItem.
            this.itemIds = items;
        }

        final public boolean hasItem(String itemId) {
            return this.itemIds.contains(itemId);
        }

        @Override
        final public String toString() {
            // Each id is followed by a space and the result always ends in a newline, so an empty
            // set yields just "\n".
            StringBuilder builder = new StringBuilder();
            Iterator<String> keys = this.itemIds.iterator();

            while (keys.hasNext()) {
                String key = keys.next();

                builder.append(key);
                builder.append(" ");
            }

            builder.append("\n");
            return builder.toString();
        }
    }
}

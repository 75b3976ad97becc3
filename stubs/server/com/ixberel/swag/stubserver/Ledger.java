// Stand-in for the app's backend: the record of every move of points (unlocks, gifts, games, purchases, prizes),
// from which earnings, payers and the journal are computed. Each move goes through BackendServer.pay.
package com.ixberel.swag.stubserver;

import java.util.ArrayList;
import java.util.List;

final class Ledger {
    static final class Entry {
        final String id;
        /**
         * "unlock", "reply", "gift", "purchase", "message_pack", a game's "goldenfinger", "scratchcard.cost",
         * "scratchcard.prize" (the journal's channel tags), ...
         */
        final String kind;
        /** Who paid; null when the points come from outside (a purchase, a prize). */
        final String payerId;
        /** Who was paid; null when the points leave (a game's price). */
        final String payeeId;
        final int amount;
        /** What was paid for: a message, gift, game or order id; may be null. */
        final String refId;
        /** Epoch seconds. */
        final long at;

        Entry(String id, String kind, String payerId, String payeeId, int amount, String refId, long at) {
            this.id = id;
            this.kind = kind;
            this.payerId = payerId;
            this.payeeId = payeeId;
            this.amount = amount;
            this.refId = refId;
            this.at = at;
        }
    }

    final List<Entry> entries = new ArrayList<>();
}

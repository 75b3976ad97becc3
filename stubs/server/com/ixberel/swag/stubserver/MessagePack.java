// Stand-in for the app's backend: a message pack (a set of messages sold together) as the server keeps it: its
// name, cover image and messages. Who bought it is on each Account (packs).
package com.ixberel.swag.stubserver;

import java.util.ArrayList;
import java.util.List;

final class MessagePack {
    final String id;
    final String name;
    /** The cover image's URL, or null. */
    String image;
    final List<String> messageIds = new ArrayList<>();

    MessagePack(String id, String name) {
        this.id = id;
        this.name = name;
    }
}

/*
 * Holds one item's name and count, along with an enum of item wire names. KNOWN_ITEM_NAMES gathers
 * the names of the three diamond kinds but leaves out NEW_ITEM, so callers can test whether a name
 * string is one of those.
 */
package com.ixberel.swag.data.api.model;

import java.util.HashSet;
import java.util.Set;

public class BackpackItem {

    /**
     * Filled by the instance initializer of an anonymous HashSet subclass. The reference is final,
     * but the set itself can still be changed.
     */
    public static final Set<String> KNOWN_ITEM_NAMES = new HashSet<String>() {{
        add(Name.DIAMONDS.getName());
        add(Name.MESSAGING_DIAMONDS.getName());
        add(Name.RAINBOW_DIAMONDS.getName());
    }};

    public enum Name {
        NEW_ITEM("new"),
        DIAMONDS("diamonds"),
        MESSAGING_DIAMONDS("messaging_diamonds"),
        RAINBOW_DIAMONDS("rainbow_diamonds");

        private final String mName;

        Name(String name) {
            mName = name;
        }

        public final String getName() {
            return mName;
        }
    }


    private final String mName;

    /**
     * Boxed, so it can be null, unlike a primitive count.
     */
    private final Integer mCount;

    public BackpackItem(String name, Integer count) {
        mName = name;
        mCount = count;
    }

    public String getName() {
        return mName;
    }

    public Integer getCount() {
        return mCount;
    }
}

// Stand-in for the identity map that the app's generated Parceler code ($$Parcelable classes) calls; the served
// parceler-api names its version of it IdentityCollection, with other members. Each instance written or read gets
// the next id, so shared references stay shared through a Parcel.
package org.parceler;

import java.util.ArrayList;
import java.util.List;

public final class IdentityMap {
    /** Holds an id while its instance is being read. */
    public static final Object PLACEHOLDER = new Object();

    private final List<Object> objects = new ArrayList<>();

    /** The id of an instance already tracked, or -1. */
    public int getId(Object object) {
        for (int i = 0; i < objects.size(); i++) {
            if (objects.get(i) == object) return i;
        }
        return -1;
    }

    /** Gives the instance the next id. */
    public int track(Object object) {
        objects.add(object);
        return objects.size() - 1;
    }

    public boolean containsId(int id) {
        return id >= 0 && id < objects.size();
    }

    public boolean isInProgress(int id) {
        return objects.get(id) == PLACEHOLDER;
    }

    public Object getObject(int id) {
        return objects.get(id);
    }

    public void put(int id, Object object) {
        while (objects.size() <= id) objects.add(null);
        objects.set(id, object);
    }
}

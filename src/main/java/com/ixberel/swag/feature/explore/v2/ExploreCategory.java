/*
 * Holds one explore section: its name, label, users, optional banners and the link to the next
 * page of users. Equality and hash use only the name, so two categories with the same name match
 * whatever their lists hold.
 */
package com.ixberel.swag.feature.explore.v2;

import com.ixberel.swag.data.api.model.Promotions;
import com.ixberel.swag.data.api.model.User;

import java.util.List;

public final class ExploreCategory {
    String name;
    String label;
    List<User> users;
    List<Promotions.Banner> banners;
    String nextPageUrl;

    public ExploreCategory(String name) {
        this.name = name;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o)
            return true;
        if (null != o && getClass() == o.getClass()) {
            ExploreCategory that = (ExploreCategory) o;
            return this.name.equals(that.name);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return this.name.hashCode();
    }
}

/*
 * One list row; type picks header or user layout, and both kinds read titleKey.
 */
package com.ixberel.swag.feature.explore.search.model;

import com.ixberel.swag.data.api.model.User;

public final class PromoteUserData {

    public String titleKey;
    public User user;

    public Type type;

    public enum Type {
        TYPE_CATEGORIES_HEADER,
        TYPE_ITEM
    }

}

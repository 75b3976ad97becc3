/*
 * A gift category with a name, a total and a list of badges. Its display name comes from a string
 * resource whose key is built from the name. Equality and hashing use the name alone, so
 * categories that share a name collapse into one entry in sets and maps.
 */
package com.ixberel.swag.data.api.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.ixberel.swag.utils.StringResources;

import java.util.List;
import java.util.Objects;

public class GiftCategory {

    private static final String LOKALIZE_ID_PREFIX = "giftcategory_";

    @Expose
    @SerializedName("name")
    public String name;

    @Expose
    @SerializedName("total")
    public int total;

    @Expose
    @SerializedName("badge")
    public List<String> badge;


    public GiftCategory(){}

    public GiftCategory(String name, int total){
        this.name = name;
        this.total = total;
    }

    public GiftCategory(String name, int total, List<String> badge){
        this.name = name;
        this.total = total;
        this.badge = badge;
    }


    public String getNamfe() {
        return name;
    }

    public String getLokalizedName() {
        if(name==null) return "";
        // The key is "giftcategory_" plus the name with each dot replaced by an underscore, so
        // "vip.gold" is looked up as "giftcategory_vip_gold". The raw name is passed as the
        // default.
        return StringResources.INSTANCE.getStringOrDefault(LOKALIZE_ID_PREFIX+name.replace(".","_"),name);
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<String> getBadge() {
        return badge;
    }

    public void setBadge(List<String> badge) {
        this.badge = badge;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        GiftCategory that = (GiftCategory) o;
        // This matches hashCode below, since both use only the name; total and badge are ignored,
        // so ("a", 3) equals ("a", 7).
        return Objects.equals(name, that.name);
    }

    @Override
    public int hashCode() {

        return Objects.hash(name);
    }
}

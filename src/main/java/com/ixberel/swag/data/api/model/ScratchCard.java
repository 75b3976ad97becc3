/*
 * Holds the list of prize values that Gson reads from the "prizes" key of a JSON response.
 */
package com.ixberel.swag.data.api.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ScratchCard {
    @Expose
    @SerializedName("prizes")
    private List<Integer> mPrizeList;

    public List<Integer> getPrizeList() {
        return mPrizeList;
    }
}

/*
 * Merges the results of the per-category promoted-user requests into one ordered map keyed by
 * category name, and drops categories that came back empty.
 */
package com.ixberel.swag.feature.explore.search;

import com.ixberel.swag.feature.explore.search.model.PromoteUserData;

import io.reactivex.functions.Function;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class CategoryResultsCombiner implements Function<Object[], Map<String, List<PromoteUserData>>> {

    private final SearchActivity activity;
    private final String[] categoryNames;

    CategoryResultsCombiner(SearchActivity activity, String[] categoryNames) {
        this.activity = activity;
        this.categoryNames = categoryNames;
    }

    @Override
    public Map<String, List<PromoteUserData>> apply(Object[] array) {
        // A LinkedHashMap keeps the category order of the name array.
        Map<String, List<PromoteUserData>> result = new LinkedHashMap<>();
        String[] categoryNames = this.categoryNames;
        // Results arrive in the same order as the zipped sources, so index i pairs with
        // categoryNames[i]. For example, names {a, b} with results {[u1], []} give {a=[u1]}.
        for (int i = 0; i < array.length; i++) {
            //noinspection unchecked
            List<PromoteUserData> users = (List<PromoteUserData>) array[i];
            String cat = categoryNames[i];
            if (users.size() != 0) {
                result.put(cat, users);
            }
        }
        return result;
    }
}

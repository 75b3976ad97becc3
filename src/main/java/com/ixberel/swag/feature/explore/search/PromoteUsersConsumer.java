/*
 * Pushes the combined promoted-user map into the explore adapter and writes a category header row
 * before each category's users.
 */
package com.ixberel.swag.feature.explore.search;

import com.ixberel.swag.feature.explore.search.adapter.PromoteUserAdapter;
import com.ixberel.swag.feature.explore.search.model.PromoteUserData;

import io.reactivex.functions.Consumer;

import java.util.List;
import java.util.Map;

final class PromoteUsersConsumer implements Consumer<Map<String, List<PromoteUserData>>> {

    private final SearchActivity activity;
    private final String[] categoryNames;

    PromoteUsersConsumer(SearchActivity activity, String[] categoryNames) {
        this.activity = activity;
        this.categoryNames = categoryNames;
    }

    @Override
    public void accept(Map<String, List<PromoteUserData>> map) {
        final SearchActivity activity = this.activity;
        final String[] categoryNames = this.categoryNames;

        PromoteUserAdapter adapter = activity.promoteAdapter;
        // Walks the name array rather than the map, so rows follow the configured order. Names
        // missing from the map, which the combiner drops for empty results, get no header.
        for (String cat : categoryNames) {
            if (map.containsKey(cat)) {
                PromoteUserData titleData = new PromoteUserData();
                titleData.type = PromoteUserData.Type.TYPE_CATEGORIES_HEADER;
                titleData.titleKey = cat;
                adapter.addItem(titleData);
                // Users are added one at a time after their header, and this method sends no
                // change notification of its own.
                for (PromoteUserData user : map.get(cat)) {
                    adapter.addItem(user);
                }
            }
        }
    }
}

/*
 * Maps one category name to an Observable of ExploreCategory for
 * ExplorePresenterImpl.loadCategories. That method concatMaps it over each comma-separated name,
 * so the categories keep their order.
 */
package com.ixberel.swag.feature.explore.v2;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

import java.util.List;

final class CategoryMapper implements Function {
    private final ExplorePresenterImpl presenter;

    CategoryMapper(ExplorePresenterImpl presenter) {
        this.presenter = presenter;
    }

    @Override
    public final Object apply(Object o) {
        ExplorePresenterImpl presenter = this.presenter;
        final String it = (String)o;
        com.orhanobut.logger.Logger.d(it);
        // The match is exact, so " banner" or "Banner" take the plain branch; only the names of
        // the created categories are lowercased and trimmed.
        return it.equals("banner") ?
                presenter.repository.getDiscoverBanners().flatMap(new Function() {
            @Override
            public final Object apply(Object banners) throws Exception {
                return ExplorePresenterImpl.createCategory(it, (List)banners);
            }
        }) :
                Observable.just(new ExploreCategory(it.toLowerCase().trim()));
    }
}

/*
 * Presenter that reads category names from remote config and builds an ExploreCategory stream from
 * them, reporting a missing config to the view. notifyRefresh posts a DismissEvent, which makes
 * each registered ExploreUserHorizontalAdapter unregister from the event bus. clearDisposables
 * disposes the subscriptions held in Disposer.DisposableHolder.
 */
package com.ixberel.swag.feature.explore.v2;

import com.ixberel.swag.base.Disposer;
import com.ixberel.swag.data.DiscoverRepository;
import com.ixberel.swag.eventbus.DismissEvent;
import com.ixberel.swag.firebase.RemoteConfig;
import com.ixberel.swag.utils.HttpUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public final class ExplorePresenterImpl implements ExploreContract.ExplorePresenter {
    final ExploreContract.ExploreView view;
    final DiscoverRepository repository;

    public ExplorePresenterImpl(DiscoverRepository repository, ExploreContract.ExploreView view) {
        this.repository = repository;
        this.view = view;
    }

    public final Observable<ExploreCategory> loadCategories() {
        String categories = RemoteConfig.getDiscoverCategories();
        // An empty config string gives the view an error and returns an empty stream, so
        // subscribers complete with no categories.
        if (categories.isEmpty()) {
            this.view.onError(new NullPointerException("Get RemoteConfig Fail"));
            return Observable.empty();
        }
        // For example, "banner,New ,Top" yields three names, "banner", "new" and "top", each
        // mapped in order by CategoryMapper.
        return Observable.fromArray(categories.split(","))
                .concatMap(new CategoryMapper(this));
    }

    /**
     * Used by CategoryMapper for the "banner" name; the banners list is attached as given.
     */
    static final ObservableSource createCategory(String name, List banners) throws Exception {
        ExploreCategory category = new ExploreCategory(name.toLowerCase().trim());
        category.banners = banners;
        return Observable.just(category);
    }

    public static void notifyRefresh() {
        EventBus.getDefault().post(new DismissEvent());
    }

    @Override
    public final void clearDisposables() {
        HttpUtils.disposeAll(Disposer.DisposableHolder.getDisposables());
    }

    @Override
    public final void subscribe() {

    }
}

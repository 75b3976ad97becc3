/*
 * Links the top-payer list's view and presenter. PayerListFragment implements View and receives
 * payers, empty-view and loading callbacks. Presenter is an abstract ListResponseParser over
 * EarningRequest inputs and TopPayer items.
 */
package com.ixberel.swag.feature.earning.v2.payer;

import com.ixberel.swag.base.ListResponseParser;
import com.ixberel.swag.base.MvpView;
import com.ixberel.swag.data.api.model.stats.EarningRequest;
import com.ixberel.swag.data.api.model.stats.TopPayer;

import java.util.List;

public interface TopPayerContract {

    interface View extends MvpView<Presenter> {

        void showTopPayers(List<TopPayer> payers);

        void bindEmptyView();

        void setLoading(boolean isLoading);

    }

    /**
     * An abstract class rather than an interface, so implementations take ListResponseParser's
     * behaviour by extending it.
     */
    abstract class Presenter extends ListResponseParser<EarningRequest, TopPayer> {

    }

}

/*
 * Pairs the points presenter with the points view. The presenter loads and refreshes the balance
 * and handles taps, and the view shows the formatted balance and opens purchasing.
 */
package com.ixberel.swag.widget.currentpoint;

import com.ixberel.swag.base.Disposer;
import com.ixberel.swag.base.MvpView;

interface CurrentPointContract {

    interface Presenter extends Disposer {

        void setLoading(boolean force);

        void onPointsClick();

        void onDiamondsSignal();
    }

    interface View extends MvpView<Presenter> {

        void openPurchaseScreen();

        void setUpPoint(String point);
    }
}

/*
 * Turns the repository's result into the view's rows. Only the first list element is read and cast
 * to CpRevenueObject, and its items, plus a CpRevenueTotal built from its total, go to
 * showRevenue.
 */
package com.ixberel.swag.feature.earning.v2.revenue.table;

import com.ixberel.swag.data.api.model.stats.CpRevenueObject;
import com.ixberel.swag.data.api.model.stats.CpRevenueTotal;

import io.reactivex.functions.Consumer;

import java.util.List;

final class RevenueListConsumer implements Consumer<List> {

	@Override
	public final void accept(List list) {

		presenter.view.showRevenue(((CpRevenueObject) list.get(0)).getItems(),
                new CpRevenueTotal(((CpRevenueObject) list.get(0)).total()));
	}
	RevenueListConsumer(CpRevenuePresenter presenter) {
		this.presenter = presenter;
	}

	private final CpRevenuePresenter presenter;

}

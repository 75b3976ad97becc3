/*
 * Passes any error from the revenue load to the presenter's view through showError.
 */
package com.ixberel.swag.feature.earning.v2.revenue.table;

import io.reactivex.functions.Consumer;

final class RevenueErrorConsumer implements Consumer<Throwable> {

	@Override
	public final void accept(Throwable throwable) {
		presenter.view.showError(throwable);
	}

	RevenueErrorConsumer(CpRevenuePresenter presenter) {
		this.presenter = presenter;
	}

	private final CpRevenuePresenter presenter;
}

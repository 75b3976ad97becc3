package com.ixberel.swag.feature.earning.v2.revenue.table;

import io.reactivex.functions.Consumer;

/**
 * Passes a failed revenue load on to the view's error display.
 */
final class RevenueErrorConsumer implements Consumer {

	@Override
	public final void accept(Object o) {
		CpRevenuePresenter presenter = this.presenter;
		Throwable throwable = (Throwable) o;
		// This runs on the main thread because of observeOn in loadRevenue.
		presenter.view.showError(throwable);
	}

	RevenueErrorConsumer(CpRevenuePresenter presenter) {
		this.presenter = presenter;
	}

	private final CpRevenuePresenter presenter;
}

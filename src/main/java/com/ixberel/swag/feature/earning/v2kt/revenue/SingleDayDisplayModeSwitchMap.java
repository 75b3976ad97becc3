/*
 * Indexed by DisplayMode ordinal, both arrays map only SINGLE_DAY to case 1. TOTAL_SUM and any
 * other constant stay 0, so a switch on these numbers recognizes only SINGLE_DAY.
 */
package com.ixberel.swag.feature.earning.v2kt.revenue;

import com.ixberel.swag.data.api.model.stats.DisplayMode;

/**
 * Maps the single-day DisplayMode constant to its switch case index.
 */
public final class SingleDayDisplayModeSwitchMap {
    public static final int[] $SwitchMap$com$ixberel$swag$data$api$model$stats$DisplayMode = new int[DisplayMode.values().length];
    public static final int[] $SwitchMap$com$ixberel$swag$data$api$model$stats$DisplayMode$;

    static {
        $SwitchMap$com$ixberel$swag$data$api$model$stats$DisplayMode[DisplayMode.SINGLE_DAY.ordinal()] = 1;
        // This is assigned in the static block because the final field has no initializer.
        $SwitchMap$com$ixberel$swag$data$api$model$stats$DisplayMode$ = new int[DisplayMode.values().length];
        $SwitchMap$com$ixberel$swag$data$api$model$stats$DisplayMode$[DisplayMode.SINGLE_DAY.ordinal()] = 1;
    }
}

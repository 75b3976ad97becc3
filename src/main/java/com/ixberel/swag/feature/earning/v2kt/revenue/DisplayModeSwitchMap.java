/*
 * Two arrays, each indexed by DisplayMode ordinal, give SINGLE_DAY case 1 and TOTAL_SUM case 2.
 * Any other constant keeps 0.
 */
package com.ixberel.swag.feature.earning.v2kt.revenue;

import com.ixberel.swag.data.api.model.stats.DisplayMode;

/**
 * Maps each DisplayMode constant to its switch case index.
 */
public final class DisplayModeSwitchMap {
    public static final int[] $SwitchMap$com$ixberel$swag$data$api$model$stats$DisplayMode = new int[DisplayMode.values().length];
    /**
     * This field has no initializer, so it is assigned in the static block, where it gets the same
     * numbers as the first array.
     */
    public static final int[] $SwitchMap$com$ixberel$swag$data$api$model$stats$DisplayMode$;

    static {
        $SwitchMap$com$ixberel$swag$data$api$model$stats$DisplayMode[DisplayMode.SINGLE_DAY.ordinal()] = 1;
        $SwitchMap$com$ixberel$swag$data$api$model$stats$DisplayMode[DisplayMode.TOTAL_SUM.ordinal()] = 2;
        // Sized from values(), like the first array, so every ordinal is a valid index.
        $SwitchMap$com$ixberel$swag$data$api$model$stats$DisplayMode$ = new int[DisplayMode.values().length];
        $SwitchMap$com$ixberel$swag$data$api$model$stats$DisplayMode$[DisplayMode.SINGLE_DAY.ordinal()] = 1;
        $SwitchMap$com$ixberel$swag$data$api$model$stats$DisplayMode$[DisplayMode.TOTAL_SUM.ordinal()] = 2;
    }
}

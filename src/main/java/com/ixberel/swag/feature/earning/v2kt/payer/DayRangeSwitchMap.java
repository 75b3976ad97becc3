/*
 * Indexed by DayRange ordinal, the array gives DAY 1, WEEK 2 and MONTH 3. Any other constant keeps
 * the default 0, which matches no numbered case.
 */
package com.ixberel.swag.feature.earning.v2kt.payer;

import com.ixberel.swag.data.api.model.stats.DayRange;

/**
 * Maps each DayRange constant to its switch case index.
 */
public final class DayRangeSwitchMap {
    /**
     * Sizing from values() keeps every ordinal in range.
     */
    public static final int[] $SwitchMap$com$ixberel$swag$data$api$model$stats$DayRange = new int[DayRange.values().length];

    static {
        $SwitchMap$com$ixberel$swag$data$api$model$stats$DayRange[DayRange.DAY.ordinal()] = 1;
        $SwitchMap$com$ixberel$swag$data$api$model$stats$DayRange[DayRange.WEEK.ordinal()] = 2;
        $SwitchMap$com$ixberel$swag$data$api$model$stats$DayRange[DayRange.MONTH.ordinal()] = 3;
    }
}

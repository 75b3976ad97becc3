/*
 * Mutable state of one grid card; prize -1 means unrevealed.
 */
package com.ixberel.swag.feature.game.lottery;

public final class LotteryCard {

    boolean selected = false;
    int prize = -1;
}

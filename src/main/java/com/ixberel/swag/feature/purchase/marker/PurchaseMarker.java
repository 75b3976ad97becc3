/*
 * Empty marker interface with no members; it adds no behaviour.
 */
package com.ixberel.swag.feature.purchase.marker;

public interface PurchaseMarker {
}

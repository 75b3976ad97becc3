package com.ixberel.swag.iab;

/**
 * What Play billing last reported: the products the user owns. The billing screens fill it in.
 */
public class BillingState {
}

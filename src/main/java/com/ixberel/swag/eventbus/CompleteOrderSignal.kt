/*
 * Immutable event payload carrying a card token and email together.
 */
package com.ixberel.swag.eventbus

data class CompleteOrderSignal(val cardToken: String, val email: String)

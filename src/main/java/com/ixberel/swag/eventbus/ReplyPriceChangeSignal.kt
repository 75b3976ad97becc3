/*
 * Event payload pairing a user id with an integer reply price.
 */
package com.ixberel.swag.eventbus

data class ReplyPriceChangeSignal(
        val userId: String,
        val replyPrice: Int
)

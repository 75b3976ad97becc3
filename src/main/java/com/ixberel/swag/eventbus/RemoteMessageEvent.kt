/*
 * Event object that holds a Firebase RemoteMessage in a private field.
 */
package com.ixberel.swag.eventbus

import com.google.firebase.messaging.RemoteMessage

class RemoteMessageEvent(private val remoteMessage: RemoteMessage)

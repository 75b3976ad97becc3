/*
 * Carries no data, and ForumPostContentView posts an instance on the default EventBus after a
 * successful hide.
 */
package com.ixberel.swag.feature.forum.detail.adapter

class ForumPostDetailPlaceholder

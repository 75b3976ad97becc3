/*
 * Empty class with no members, constructor arguments or behavior.
 */
package com.ixberel.swag.data.api.model.forum

class ForumModelPlaceholder

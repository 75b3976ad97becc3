/*
 * Declares an empty class with no members.
 */
package com.ixberel.swag.feature.forum.detail

class ForumPostDetailHelper()

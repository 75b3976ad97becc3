/*
 * Mutable holder pairing a post id with form fields, both null until assigned.
 */
package com.ixberel.swag.data.api.model.forum

class PostCreateObject(
) {
    var id: PostCreateId? = null
    var fields: List<PostField>? = null
}

/*
 * Declares an empty final class with no members.
 */
package com.ixberel.swag.utils;

public final class PlaceholderUtils {}

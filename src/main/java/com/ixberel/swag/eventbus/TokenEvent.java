/*
 * Carries a single private final token string given at construction.
 */
package com.ixberel.swag.eventbus;

public final class TokenEvent {
    private final String token;

    public TokenEvent(String token) {
        this.token = token;
    }
}

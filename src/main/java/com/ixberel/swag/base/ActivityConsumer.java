/*
 * Callback contract that receives the host BaseActivity to act on.
 */
package com.ixberel.swag.base;

public interface ActivityConsumer {
    void accept(BaseActivity activity);
}

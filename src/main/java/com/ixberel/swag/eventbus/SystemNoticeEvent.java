/*
 * Wraps a SystemNotice in a public field that is not final.
 */
package com.ixberel.swag.eventbus;

import com.ixberel.swag.data.api.model.SystemNotice;

public final class SystemNoticeEvent {
    public SystemNotice notice;

    public SystemNoticeEvent(SystemNotice notice) {
        this.notice = notice;
    }
}

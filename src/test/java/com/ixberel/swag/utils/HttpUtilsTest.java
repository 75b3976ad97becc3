/*
 * Checks that HttpUtils reads paging from response headers: each rel of a Link header mapped to
 * its URL, the next page's URL, and the X-Total-Count value.
 */
package com.ixberel.swag.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.LinkedHashMap;

import okhttp3.Headers;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HttpUtilsTest {

    @Test
    public void linkHeaderGivesEachRelItsUrl() {
        LinkedHashMap<String, String> links = HttpUtils.parseLinkValue(
                "<https://h/p?page=2>; rel=\"next\", <https://h/p?page=9>; rel=last, plain; rel=\"x\", <https://h/only>");
        assertEquals("https://h/p?page=2", links.get("next"));
        assertEquals("https://h/p?page=9", links.get("last"));
        assertEquals(2, links.size());
    }

    @Test
    public void nextPageAndTotalCountComeFromHeaders() {
        Headers paged = Headers.of("Link", "<https://h/inbox?page=3>; rel=\"next\"", "X-Total-Count", "42");
        assertEquals("https://h/inbox?page=3", HttpUtils.getNextLink(paged));
        assertEquals(Integer.valueOf(42), HttpUtils.getTotalCount(paged));

        Headers lastPage = Headers.of("Link", "<https://h/inbox?page=1>; rel=\"prev\"");
        // A Link header without rel="next" gives an empty string, not null, while a missing
        // X-Total-Count gives null.
        assertEquals("", HttpUtils.getNextLink(lastPage));
        assertNull(HttpUtils.getTotalCount(lastPage));
    }
}

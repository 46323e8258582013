/*
 * Checks under Robolectric how NumberFormatUtils shortens counts with K and M suffixes and parses
 * numbers, where bad, null or out-of-range input is expected to give zero.
 */
package com.raldelin.fun.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NumberFormatUtilsTest {

    @Test
    public void countsAreShortenedByThousandsAndMillions() {
        assertEquals("0", NumberFormatUtils.getCommentNumber(-5));
        assertEquals("999", NumberFormatUtils.getCommentNumber(999));
        assertEquals("1.5K", NumberFormatUtils.getCommentNumber(1500));
        // 999960 is 999.96 thousand, which would round to 1000K, so it is expected to move up to
        // the M unit.
        assertEquals("1M", NumberFormatUtils.getCommentNumber(999960));
        assertEquals("2M", NumberFormatUtils.getCommentNumber(2000000));
        // One billion is past the largest unit shown, so a capped 999+M is expected.
        assertEquals("999+M", NumberFormatUtils.getCommentNumber(1000000000));
    }

    @Test
    public void badNumbersParseAsZero() {
        assertEquals(42, NumberFormatUtils.parseInt("42"));
        assertEquals(0, NumberFormatUtils.parseInt("4x"));
        assertEquals(0, NumberFormatUtils.parseInt(null));
        // Twenty digits exceed the long range, so overflow is expected to give 0, like malformed
        // text.
        assertEquals(0L, NumberFormatUtils.parseLong("99999999999999999999"));
    }
}

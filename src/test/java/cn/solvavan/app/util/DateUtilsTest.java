/*
 * Checks DateUtils.formatDate with the default time zone pinned to Asia/Shanghai and restored
 * afterwards, so the expected texts hold on any machine.
 */
package cn.solvavan.app.util;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.util.TimeZone;

public class DateUtilsTest {
    private TimeZone zone;

    @Before
    public void setUp() {
        zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));
    }

    @After
    public void tearDown() {
        TimeZone.setDefault(zone);
    }

    @Test
    public void epochMillisAreShownInLocalTime() {
        // 1700000000000 ms is 2023-11-14 22:13:20 UTC, which is 06:13 the next day at UTC+8.
        assertEquals("2023-11-15 06:13", DateUtils.formatDate("1700000000000"));
        assertEquals("11/15 06:13", DateUtils.formatDate("1700000000000", "MM/dd HH:mm"));
    }

    @Test
    public void textThatIsNoTimestampIsShownAsItCame() {
        assertEquals("2023-11-15 06:13:20", DateUtils.formatDate("2023-11-15 06:13:20"));
    }
}

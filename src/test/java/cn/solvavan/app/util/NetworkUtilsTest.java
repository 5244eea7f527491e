/*
 * Checks NetworkUtils' money text and its hours-and-minutes text. Money has two decimals, rounds
 * half up, has no grouping separator and can be read again by Double.valueOf.
 */
package cn.solvavan.app.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class NetworkUtilsTest {

    @Test
    public void moneyHasTwoDecimalsRoundedHalfUpWithoutGrouping() {
        // 1.005 is 1.00499.. as a double: the shown amount must still round up.
        assertEquals("1.01", NetworkUtils.formatMoney(1.005));
        assertEquals("12345.60", NetworkUtils.formatMoney(12345.6));
        assertEquals(12345.6, Double.valueOf(NetworkUtils.formatMoney(12345.6)), 0);
    }

    @Test
    public void minutesShowHoursAndLeaveOutZeroParts() {
        assertEquals("45分钟", NetworkUtils.formatMinutes(45));
        // 90 minutes is 1 hour and 30 minutes. 120 has no minutes part, and 45 has no hours part.
        assertEquals("1小时30分钟", NetworkUtils.formatMinutes(90));
        assertEquals("2小时", NetworkUtils.formatMinutes(120));
    }
}

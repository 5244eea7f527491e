/*
 * Part of the stand-in for the in-house UI library com.spi.library, which no registry serves:
 * durations as text, in whole minutes rounded up ("5分钟", "1小时5分钟").
 */
package com.spi.library.view.wheel;

public class JudgeDate {
    /** A duration given in seconds, such as a walking time. */
    public static String getDuration(int seconds) {
        return getDurationLongHourMinute(seconds * 1000L);
    }

    /** A duration given in milliseconds, such as the time left of a countdown. */
    public static String getDurationLongHourMinute(long millis) {
        long minutes = (Math.max(millis, 0) + 59999) / 60000;
        return minutes >= 60 ? minutes / 60 + "小时" + minutes % 60 + "分钟" : minutes + "分钟";
    }
}

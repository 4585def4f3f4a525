/*
 * Formats a count of seconds as minutes and seconds joined by a colon, and sends values below 10
 * through StringUtil.prepend with "0".
 */
package com.jieli.audio.base;

import util.StringUtil;

public class JL_Time {

    /*============================================================================================*/
    // 将秒数转成分:秒格式
    /*============================================================================================*/
    public static String secToTimeString(int time) {
        int second = time % 60;
        // Minutes are not wrapped into hours: 3725 gives minute 62 and second 5.
        int minute = time / 60;
        String sMinute = minute < 10 ? StringUtil.prepend(minute, "0") : String.valueOf(minute);
        String sSecond = second < 10 ? StringUtil.prepend(second, "0") : String.valueOf(second);
        return new StringBuilder().append(sMinute).append(":").append(sSecond).toString();
    }
}

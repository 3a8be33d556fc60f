/*
 * Immutable remaining-time value: the four parts are set once in the constructor, and only hours
 * and minutes have getters.
 */
package com.lanvevio.android.entity;

/**
 * 倒计时剩余时间: 天、时、分、秒
 */
public class CountTimer extends BaseObject {
    private final int day;
    private final int hours;
    private final int mins;
    private final int seconds;

    public CountTimer(int day, int hours, int mins, int seconds) {
        this.day = day;
        this.hours = hours;
        this.mins = mins;
        this.seconds = seconds;
    }

    public int getHours() {
        return hours;
    }

    public int getMins() {
        return mins;
    }
}

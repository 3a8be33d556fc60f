/*
 * Lists the lifecycle steps an activity can report, one constant each.
 */
package com.lanvevio.android.base;

/**
 * Activity 生命周期状态，ActivityMng 回调时携带
 */
public enum ACT_STATUS {
    ACT_CREATED, ACT_STARTED, ACT_RESUMED, ACT_PAUSED, ACT_STOPPED, ACT_SAVEINSTANCESTATE, ACT_DESTROYED
}

/*
 * Walks every root view held by Android's window manager and, depth first, calls stopTimer on each
 * BannerViewPager it finds.
 */
package com.lanvevio.android.view;

import android.view.View;
import android.view.ViewGroup;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Test help: a BannerViewPager starts its page timer when it is made and stops it only when it leaves its window, and
 * the timer ticks into the main looper every 3 s. Screens a test leaves open keep their pagers in their windows, so the
 * ticks would go on into later tests: stopAll() stops the timers of the pagers in every open window.
 */
public final class BannerTimers {
    private BannerTimers() {
    }

    public static void stopAll() throws ReflectiveOperationException {
        // WindowManagerGlobal is a hidden class, so it is found by name and its singleton and its
        // private mViews list are reached by reflection.
        Class<?> global = Class.forName("android.view.WindowManagerGlobal");
        Object instance = global.getMethod("getInstance").invoke(null);
        Field views = global.getDeclaredField("mViews");
        views.setAccessible(true);
        // Iterating over a copy keeps the loop from failing if the window list changes while
        // timers are stopped.
        for (Object root : new ArrayList<>((List<?>) views.get(instance))) {
            stop((View) root);
        }
    }

    private static void stop(View view) {
        if (view instanceof BannerViewPager) {
            ((BannerViewPager) view).stopTimer();
        }
        // A pager that is also a ViewGroup is still descended into, so pagers nested inside it are
        // stopped too.
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                stop(group.getChildAt(i));
            }
        }
    }
}

/*
 * Routes touch events from a shared embed root view to the canvas views registered under it. A
 * lazily created singleton keeps one RootViewTouchListener per root view. bindTouchEvent installs
 * that listener on the root the first time the root is seen and then adds the target's listener to
 * it. unbindTouchEvent removes the target and drops the root's entry once no listeners remain. On
 * each touch the root listener offers the event to the registered listeners from last to first,
 * and falls back to the root's own onTouchEvent when none of them consumes it.
 */
package com.alibaba.mobile.tinycanvas.view;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.mobile.tinycanvas.util.TinyCanvasUtil;
import com.alibaba.mobile.tinycanvas.util.TinyLogUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CanvasViewTouchManager {

    /**
     * Synchronized on the class, so two concurrent first calls cannot create two instances.
     */
    public static synchronized CanvasViewTouchManager getInstance() {
        if (instance == null) {
            instance = new CanvasViewTouchManager();
        }
        return instance;
    }

    private static CanvasViewTouchManager instance;

    /**
     * Each root view maps to the one listener that was set as that root's OnTouchListener.
     */
    private Map<View, RootViewTouchListener> listenerMap = new HashMap<>();

    private CanvasViewTouchManager() {
    }

    /**
     * Returns false only when no root view is found; when isCanvasInWebview is true no lookup is
     * done, so that case returns false. Any exception thrown while binding, such as a failed
     * ViewGroup cast, is logged and the method still returns true.
     */
    public boolean bindTouchEvent(final View target, final View.OnTouchListener listener,
                                  final boolean isCanvasInWebview) {
        try {
            View rootView = null;
            if (!isCanvasInWebview) {
                rootView = TinyCanvasUtil.findEmbedViewRoot(target);
            }

            if (rootView == null) {
                TinyLogUtils.i("Canvas:Tiny", "bindTouchEvent fail:find rootView null");
                return false;
            }

            if (!isCanvasInWebview) {
                findIndexOfWrapViewInRootView(target, (ViewGroup) rootView);
            }

            RootViewTouchListener touchListener;
            // The root's OnTouchListener is set only when the root first gets an entry; later
            // targets under the same root share that listener and its list.
            if (!listenerMap.containsKey(rootView)) {
                touchListener = new RootViewTouchListener(rootView);
                listenerMap.put(rootView, touchListener);
                rootView.setOnTouchListener(touchListener);
            } else {
                touchListener = listenerMap.get(rootView);
            }
            // Every registration passes index -1, so all wraps compare equal and the stable
            // Collections.sort keeps them in the order they were first added.
            touchListener.addTouchListener(target, listener, -1);
        } catch (Exception e) {
            TinyLogUtils.e("Canvas:Tiny", e);
        }

        return true;
    }

    /**
     * The target's root is looked up again for each key compared, and a target whose root has no
     * entry is ignored. The break right after a possible map removal ends the keySet loop, so the
     * changed key set is not iterated further.
     */
    public void unbindTouchEvent(final View target) {
        for (View rootView : listenerMap.keySet()) {
            if (rootView == TinyCanvasUtil.findEmbedViewRoot(target)) {
                RootViewTouchListener touchListener = listenerMap.get(rootView);
                touchListener.removeTouchListener(target);
                if (!touchListener.hasListeners()) {
                    listenerMap.remove(rootView);
                }

                break;
            }
        }
    }

    /**
     * Returns the position of the target's canvas container among the root's direct children. It
     * returns -1 when the root cannot be found or the container is not a direct child; a null root
     * is first resolved from the target.
     */
    private int findIndexOfWrapViewInRootView(final View target, ViewGroup rootView) {
        int index = -1;
        if (rootView == null) {
            ViewGroup view = (ViewGroup) TinyCanvasUtil.findEmbedViewRoot(target);
            rootView = view;
        }
        if (rootView != null) {
            View container = TinyCanvasUtil.findCanvasViewContainer(target);
            for (int i = 0; i < rootView.getChildCount(); i++) {
                if (rootView.getChildAt(i) == container) {
                    index = i;
                    break;
                }
            }
        }
        return index;
    }

    public class RootViewTouchListener implements View.OnTouchListener {

        /**
         * Kept sorted by ascending index; onTouch walks it from the end, so later entries are
         * asked first.
         */
        private List<ViewTouchListenerWrap> childTouchListeners;

        private View holderView;

        public RootViewTouchListener(final View holderView) {
            this.holderView = holderView;
            childTouchListeners = new ArrayList<>();
        }

        /**
         * A target already in the list keeps its position and only has its listener and index
         * replaced. A new target is appended and then the list is sorted.
         */
        public void addTouchListener(final View target, final View.OnTouchListener listener, final int index) {
            boolean found = false;
            ViewTouchListenerWrap touchListenerWrap = null;
            for (int i = 0; i < childTouchListeners.size(); i++) {
                ViewTouchListenerWrap item = childTouchListeners.get(i);
                if (item.view == target) {
                    touchListenerWrap = item;
                    found = true;
                    break;
                }
            }

            if (!found) {
                touchListenerWrap = new ViewTouchListenerWrap();
                childTouchListeners.add(touchListenerWrap);
            }
            touchListenerWrap.view = target;
            touchListenerWrap.touchListener = listener;
            touchListenerWrap.index = index;
            if (childTouchListeners.size() > 0) {
                Collections.sort(childTouchListeners);
            }
        }

        /**
         * Matches by identity and removes only the first entry for the target; an unknown target
         * leaves the list unchanged.
         */
        public void removeTouchListener(final View target) {
            int foundIndex = -1;
            for (int i = 0; i < childTouchListeners.size(); i++) {
                ViewTouchListenerWrap item = childTouchListeners.get(i);
                if (item.view == target) {
                    foundIndex = i;
                    break;
                }
            }

            if (foundIndex != -1) {
                childTouchListeners.remove(foundIndex);
            }
        }

        public boolean hasListeners() {
            return childTouchListeners.size() > 0;
        }

        @Override
        public boolean onTouch(View view, MotionEvent event) {
            // A root that has no parent, is not a ViewGroup, or has no children skips the
            // registered listeners and handles the event itself.
            if (view.getParent() == null) {
                return view.onTouchEvent(event);
            }
            if (!(view instanceof ViewGroup) || ((ViewGroup) view).getChildCount() == 0) {
                return view.onTouchEvent(event);
            }
            boolean handled = false;

            // Child listeners receive the root view, not their own target. Example: with A then B
            // registered, B is asked first, and if B returns true, A never sees the event.
            if (view == this.holderView) {
                for (int i = this.childTouchListeners.size() - 1; i >= 0; --i) {
                    ViewTouchListenerWrap wrap = this.childTouchListeners.get(i);
                    handled = wrap.touchListener.onTouch(view, event);
                    if (handled) {
                        break;
                    }
                }
            }

            // The root view's own handling runs only when no child listener consumed the event.
            // A consumed event is reported as handled.
            return handled ? true : view.onTouchEvent(event);
        }
    }

    /**
     * One registration: the target view, its listener, and the sort key used by compareTo.
     */
    public class ViewTouchListenerWrap implements Comparable<ViewTouchListenerWrap> {
        public View view;
        public View.OnTouchListener touchListener;
        public int index;

        public ViewTouchListenerWrap() {

        }

        @Override
        public int compareTo(ViewTouchListenerWrap o) {
            if (o == null || this.index > o.index) {
                return 1;
            }

            return this.index < o.index ? -1 : 0;
        }
    }
}

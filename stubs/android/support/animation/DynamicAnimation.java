// Stand-in for the support library's dynamic-animation DynamicAnimation (not served on Maven
// Central): a property of a view animated from a start value, reporting each frame to its update
// listeners. Frames come from a platform ValueAnimator.
package android.support.animation;

import android.animation.ValueAnimator;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public abstract class DynamicAnimation<T extends DynamicAnimation<T>> {

    public abstract static class ViewProperty {
        abstract void setValue(View view, float value);

        abstract float getValue(View view);
    }

    public static final ViewProperty TRANSLATION_Y = new ViewProperty() {
        @Override
        void setValue(View view, float value) {
            view.setTranslationY(value);
        }

        @Override
        float getValue(View view) {
            return view.getTranslationY();
        }
    };

    public interface OnAnimationUpdateListener {
        void onAnimationUpdate(DynamicAnimation animation, float value, float velocity);
    }

    final View view;
    final ViewProperty property;
    float startValue;
    boolean startValueSet;
    private final List<OnAnimationUpdateListener> updateListeners = new ArrayList<>();

    DynamicAnimation(View view, ViewProperty property) {
        this.view = view;
        this.property = property;
    }

    @SuppressWarnings("unchecked")
    public T setStartValue(float value) {
        this.startValue = value;
        this.startValueSet = true;
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T addUpdateListener(OnAnimationUpdateListener listener) {
        if (!updateListeners.contains(listener)) {
            updateListeners.add(listener);
        }
        return (T) this;
    }

    abstract ValueAnimator createAnimator(float from);

    public void start() {
        float from = startValueSet ? startValue : property.getValue(view);
        ValueAnimator animator = createAnimator(from);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            private float last = Float.NaN;

            @Override
            public void onAnimationUpdate(ValueAnimator a) {
                float value = (Float) a.getAnimatedValue();
                property.setValue(view, value);
                // Velocity here is the change since the previous frame (0 on the first frame), not
                // units per second as in the library.
                float velocity = Float.isNaN(last) ? 0f : value - last;
                last = value;
                for (OnAnimationUpdateListener l : new ArrayList<>(updateListeners)) {
                    l.onAnimationUpdate(DynamicAnimation.this, value, velocity);
                }
            }
        });
        animator.start();
    }
}

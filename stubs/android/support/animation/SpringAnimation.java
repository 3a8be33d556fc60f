// Stand-in for the support library's dynamic-animation SpringAnimation: moves the property from
// its start value to the final position like a damped spring (x(t) = e^(-zeta*w*t) cos(wd*t)),
// the frequency w = sqrt(stiffness), ending when the motion has settled.
package android.support.animation;

import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.view.View;

public final class SpringAnimation extends DynamicAnimation<SpringAnimation> {
    private final SpringForce spring;

    public SpringAnimation(View view, ViewProperty property, float finalPosition) {
        super(view, property);
        this.spring = new SpringForce(finalPosition);
    }

    public SpringForce getSpring() {
        return spring;
    }

    @Override
    ValueAnimator createAnimator(float from) {
        final float to = spring.finalPosition;
        final double w = Math.sqrt(spring.stiffness);
        final double zeta = Math.max(0.01, spring.dampingRatio);
        // time (s) for the envelope to fall to 0.1% of the distance
        final double settle = Math.log(1000) / (zeta * w);
        final double wd = w * Math.sqrt(Math.max(0, 1 - zeta * zeta));
        ValueAnimator animator = ValueAnimator.ofFloat(from, to);
        // The library steps the spring physics each frame until value and velocity settle, with no
        // set duration; this stub plays a ValueAnimator for the fixed settle time instead.
        animator.setDuration((long) (settle * 1000));
        animator.setInterpolator(new TimeInterpolator() {
            @Override
            public float getInterpolation(float input) {
                double t = input * settle;
                double remaining = Math.exp(-zeta * w * t) * Math.cos(wd * t);
                return (float) (1 - remaining);
            }
        });
        return animator;
    }
}

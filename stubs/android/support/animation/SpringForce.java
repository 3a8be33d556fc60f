// Stand-in for the support library's dynamic-animation SpringForce: damping ratio and stiffness
// of the spring (defaults as in the library).
package android.support.animation;

public final class SpringForce {
    public static final float STIFFNESS_MEDIUM = 1500f;
    public static final float DAMPING_RATIO_MEDIUM_BOUNCY = 0.5f;

    float dampingRatio = DAMPING_RATIO_MEDIUM_BOUNCY;
    float stiffness = STIFFNESS_MEDIUM;
    final float finalPosition;

    SpringForce(float finalPosition) {
        this.finalPosition = finalPosition;
    }

    public SpringForce setDampingRatio(float dampingRatio) {
        // The library throws IllegalArgumentException for a negative ratio; this stub accepts any
        // value.
        this.dampingRatio = dampingRatio;
        return this;
    }

    public SpringForce setStiffness(float stiffness) {
        this.stiffness = stiffness;
        return this;
    }
}

/*
 * Fades the layout's whole content between full and 40% opacity until it is stopped, and restores
 * full opacity when stopped.
 */
package com.lanmenex.my.surveys.customviews;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** Pulses its content while the list shows skeleton rows; stopShimmer shows it steady. */
public class ShimmerFrameLayout extends FrameLayout {
    private ObjectAnimator animator;

    public ShimmerFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startShimmer() {
        // Calling again while running keeps the one animator; each half-cycle takes 800 ms, so a
        // full pulse takes 1600 ms.
        if (animator == null) {
            animator = ObjectAnimator.ofFloat(this, "alpha", 1f, 0.4f);
            animator.setDuration(800);
            animator.setRepeatMode(ValueAnimator.REVERSE);
            animator.setRepeatCount(ValueAnimator.INFINITE);
            animator.start();
        }
    }

    public void stopShimmer() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        // cancel leaves alpha wherever the pulse was, so it is reset to 1, even when no pulse ran.
        setAlpha(1f);
    }
}

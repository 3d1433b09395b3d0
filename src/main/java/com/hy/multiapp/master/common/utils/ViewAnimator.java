/*
 * Runs short view animations: vertical slides in and out by the view's own height, alpha fades and
 * a keyframe wobble. The slide helpers animate translationY over 500 ms. They set visibility at
 * the start when the target is VISIBLE, and at the end or on cancel otherwise, so a view being
 * hidden stays on screen while it moves. Fades use a view Animation with fillAfter. wobble builds
 * one keyframe set per property through buildKeyframes, so all five properties swing in step and
 * end where they started.
 */
package com.hy.multiapp.master.common.utils;

import android.animation.Animator;
import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import java.util.ArrayList;

public class ViewAnimator {
    /**
     * Moves the view down by its height from its resting place, then applies the visibility. The
     * height is read now, so a view not yet laid out has height 0 and does not move.
     */
    public static void slideOutToBottom(View view, final int visibility) {
        slideTo(view, visibility, view.getHeight());
    }

    /**
     * Places the view one height below its resting place and slides it up.
     */
    public static void slideInFromBottom(View view, final int visibility) {
        slideFrom(view, visibility, view.getHeight());
    }

    /**
     * Builds keyframes that swing around def: the value starts at def at fraction 0, times - 1
     * frames alternate def - offset and def + offset, then it returns to def at fraction 1. For
     * times = 4 the interval is 0.25, giving def-o at 0.25, def+o at 0.5 and def-o at 0.75. A
     * times of 1 or less adds no swing frames.
     */
    private static Keyframe[] buildKeyframes(float def, float offset, int times) {
        ArrayList<Keyframe> frames = new ArrayList<>();
        float interval = 1.0f / times; // 相邻关键帧之间的时间间隔
        for (int i = 0; i < times - 1; i ++) {
            frames.add(Keyframe.ofFloat((i + 1) * interval, def - offset)); // 基准值减去偏移量，偏移方向逐帧交替
            offset = -offset;
        }
        // The start frame is inserted at index 0 after the loop so the fractions stay ascending:
        // 0, the swing frames, then 1.
        frames.add(0, Keyframe.ofFloat(0f, def));
        frames.add(Keyframe.ofFloat(1f, def));
        return frames.toArray(new Keyframe[frames.size()]);
    }


    private static void slideTo(View view, final int visibility, int targetY) {
        // Nothing happens when the view already has the target visibility, so repeated calls do
        // not restart the slide.
        if (view.getVisibility() == visibility) {
            return;
        }

        // Translation is reset first so the slide always starts from the resting place, even if an
        // earlier slide left it offset.
        view.setTranslationY(0);
        if (visibility == View.VISIBLE) {
            // A view becoming visible is shown before it moves; a view being hidden is hidden only
            // after it has moved.
            view.setVisibility(visibility);
        }

        ViewPropertyAnimator animator = view.animate().translationY(targetY);
        animator.setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {}

            @Override
            public void onAnimationEnd(Animator animation) {
                if (visibility != View.VISIBLE) {
                    view.setVisibility(visibility);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                // Cancel applies the same visibility as the end, so a slide cut short by another
                // animation still leaves the view in the requested state.
                if (visibility != View.VISIBLE) {
                    view.setVisibility(visibility);
                }
            }

            @Override
            public void onAnimationRepeat(Animator animation) {}
        });
        animator.setDuration(500).start();
    }


    public static void fadeOut(final View view) {
        // Any running view Animation is cleared before the fade; fadeOut has no visibility check,
        // so it always runs.
        view.clearAnimation();
        AlphaAnimation anim = new AlphaAnimation(1, 0);
        anim.setDuration(500);
        // fillAfter keeps alpha at 0 after the fade, and the listener then sets GONE.
        anim.setFillAfter(true);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) { }

            @Override
            public void onAnimationEnd(Animation animation) {
                view.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        view.startAnimation(anim);
    }

    /**
     * Each property swings around its own base: the current X and Y, scale 1 and rotation 0.
     * Offsets are therefore pixels, a scale delta and degrees; a scale of 0.1 swings between 0.9
     * and 1.1. With times 4 and duration 800 ms, the frames are 200 ms apart.
     */
    public static void wobble(View view, float offsetX, float offsetY, float scale, float rotation,  int times, long duration) {
        if (view == null) return;
        PropertyValuesHolder pvhX = PropertyValuesHolder.ofKeyframe(View.X, buildKeyframes(view.getX(), offsetX, times));
        PropertyValuesHolder pvhY = PropertyValuesHolder.ofKeyframe(View.Y, buildKeyframes(view.getY(), offsetY, times));
        PropertyValuesHolder pvhSx = PropertyValuesHolder.ofKeyframe(View.SCALE_X, buildKeyframes(1.0f, scale, times));
        PropertyValuesHolder pvhSy = PropertyValuesHolder.ofKeyframe(View.SCALE_Y, buildKeyframes(1.0f, scale, times));
        PropertyValuesHolder pvhRotation = PropertyValuesHolder.ofKeyframe(View.ROTATION, buildKeyframes(0f, rotation, times));

        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(view, pvhY, pvhX, pvhSx, pvhSy,pvhRotation);
        animator.setDuration(duration);
        animator.start();
    }

    public static void fadeIn(final View view) {
        if (view.getVisibility() == View.VISIBLE) {
            return;
        }
        view.clearAnimation();
        AlphaAnimation anim = new AlphaAnimation(0, 1);
        anim.setDuration(500);
        anim.setFillAfter(true);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // The view is made visible as the fade starts so it is drawn, and fillAfter keeps
                // the final alpha of 1.
                view.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                view.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        view.startAnimation(anim);
    }

    /**
     * Mirrors slideInFromBottom with a negative offset, so the view enters from above.
     */
    public static void slideInFromTop(View view, final int visibility) {
        slideFrom(view, visibility, -view.getHeight());
    }

    public static void slideOutToTop(View view, final int visibility) {
        slideTo(view, visibility, -view.getHeight());
    }

    /**
     * When the target is VISIBLE the view is placed at the given offset and shown before sliding
     * to 0. For any other target it slides from its current translation to 0, and the visibility
     * is applied at the end or on cancel.
     */
    private static void slideFrom(View view, final int visibility, int translationY) {
        if (visibility == View.VISIBLE) {
            view.setTranslationY(translationY);
            view.setVisibility(visibility);
        }

        ViewPropertyAnimator animator = view.animate().translationY(0);
        animator.setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {}

            @Override
            public void onAnimationEnd(Animator animation) {
                if (visibility != View.VISIBLE) {
                    view.setVisibility(visibility);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                if (visibility != View.VISIBLE) {
                    view.setVisibility(visibility);
                }
            }

            @Override
            public void onAnimationRepeat(Animator animation) {}
        });
        animator.setDuration(500).start();
    }
}

/*
 * Decides whether a view counts as visible to the user. It combines the screen power state, the
 * view's shown flag, the share of its area on screen, its own alpha and its ancestors' alpha, and
 * optionally window focus. isViewVisible is the only public entry; it evaluates these checks in
 * that order and stops at the first one that fails.
 */
package com.tencent.klevin.utils;

import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.os.PowerManager;
import android.view.View;
import android.view.ViewParent;

import java.lang.reflect.Method;
import java.util.Random;

public class ViewVisibilityUtils {
    private static Random random = new Random();

    /**
     * Calls isScreenOn through reflection and, above KitKat, also requires isInteractive. If
     * anything throws, the screen is assumed on, so the remaining checks decide.
     */
    private static boolean isScreenOn(Context context) {
        try {
            PowerManager powerManager = (PowerManager)(context.getApplicationContext()).getSystemService(Context.POWER_SERVICE);
            Class<PowerManager> powerManagerClass = (Class<PowerManager>) powerManager.getClass();
            Method isScreenOn = powerManagerClass.getMethod("isScreenOn");
            boolean screenOn = (Boolean) isScreenOn.invoke(powerManager);
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
                return screenOn && powerManager.isInteractive();
            } else {
                return screenOn;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return true;
        }
    }

    public static boolean isViewVisible(Context context, View view, int minVisiblePercent, double minAlpha, boolean needWindowFocus) {
        return view != null && isScreenOn(context)
                && isViewShown(view) &&
                isEnoughAreaVisible(view, minVisiblePercent) &&
                !isTransparent(view, minAlpha) &&
                (!needWindowFocus || view.hasWindowFocus());
    }

    private static boolean isViewShown(View view) {
        return view != null && view.isShown();
    }

    /**
     * Below Honeycomb no alpha is read and nothing counts as transparent. Each alpha is compared
     * on its own, not multiplied: with minAlpha 0.5, a view at 0.6 inside a parent at 0.6 passes,
     * though it draws at 0.36.
     */
    private static boolean isTransparent(View view, double minAlpha) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB &&
                (view.getAlpha() < minAlpha || isAncestorTransparent(view, minAlpha));
    }

    /**
     * Walks up the parents until one is below minAlpha, or until the chain reaches a parent that
     * is not a View, such as the view root.
     */
    private static boolean isAncestorTransparent(View view, double minAlpha) {
        while (true) {
            ViewParent parent = view.getParent();
            if (parent != null) {
                if (!(parent instanceof View)) {
                    return false;
                }

                view = (View) parent;
                if (view.getAlpha() >= minAlpha) {
                    continue;
                }

                return true;
            }

            return false;
        }
    }

    private static boolean isEnoughAreaVisible(View view, int minVisiblePercent) {
        boolean enough = false;
        if (view == null) {
            return false;
        } else if (view.getVisibility() != View.VISIBLE) {
            return false;
        } else if (view.getParent() != null) {
            Rect visibleRect = new Rect();
            if (!view.getGlobalVisibleRect(visibleRect)) {
                return enough;
            } else {
                // Areas are multiplied as longs so the products and the percentage test cannot
                // overflow int. A 1080x600 view with 1080x300 on screen gives 324000*100 against
                // 50*648000; these are equal, so 50 percent passes.
                long visibleArea = (long) visibleRect.height() * visibleRect.width();
                long totalArea = (long) view.getHeight() * view.getWidth();
                // A zero-size view never counts as enough.
                if (totalArea <= 0L) {
                    return enough;
                } else {
                    enough = visibleArea * 100L >= minVisiblePercent * totalArea;
                    return enough;
                }
            }
        } else {
            return false;
        }
    }
}

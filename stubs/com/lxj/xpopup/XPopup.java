/*
 * Stand-in for the XPopup dialog library (not served): only the members the app calls. A popup
 * is shown in a plain Dialog.
 */
package com.lxj.xpopup;

import android.content.Context;

import com.lxj.xpopup.core.BasePopupView;

public class XPopup {
    private static int primaryColor;

    public static void setPrimaryColor(int color) {
        primaryColor = color;
    }

    public static class Builder {
        private int popupWidth;
        private Boolean dismissOnTouchOutside;

        public Builder(Context context) {
        }

        /** Kept by the real library for its own view recycling; a Dialog needs nothing. */
        public Builder isDestroyOnDismiss(boolean destroy) {
            return this;
        }

        /** The real library moves the popup above the soft keyboard; a Dialog does so itself. */
        public Builder moveUpToKeyboard(Boolean moveUp) {
            return this;
        }

        public Builder popupWidth(int width) {
            popupWidth = width;
            return this;
        }

        /** Caps a width set before (a Dialog without one wraps its content). */
        public Builder maxWidth(int width) {
            if (popupWidth > 0) {
                popupWidth = Math.min(popupWidth, width);
            }
            return this;
        }

        public Builder dismissOnTouchOutside(Boolean dismiss) {
            dismissOnTouchOutside = dismiss;
            return this;
        }

        public BasePopupView asCustom(BasePopupView popupView) {
            popupView.popupWidth = popupWidth;
            if (dismissOnTouchOutside != null) {
                popupView.dismissOnTouchOutside = dismissOnTouchOutside;
            }
            return popupView;
        }
    }
}

/*
 * Sets equal margins on all four sides of two or three cards held in a ConstraintLayout. The
 * margin is computed from 0 dp and set to 0 in compact, full-width or borderless mode, then
 * written into each card's layout params.
 */
package com.hy.multiapp.master.m_main.recyclerview.sub;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.blankj.utilcode.util.SizeUtils;
import com.hy.multiapp.master.common.DeviceInfo;

public class CardMargins {
    public static void applyMargins(@NonNull CardView card1, @NonNull CardView card2, @Nullable CardView card3) {
        // Each card must sit directly in a ConstraintLayout; any other layout params make this
        // cast throw ClassCastException.
        final ConstraintLayout.LayoutParams layoutParams1 = (ConstraintLayout.LayoutParams) card1.getLayoutParams();
        final ConstraintLayout.LayoutParams layoutParams2 = (ConstraintLayout.LayoutParams) card2.getLayoutParams();
        // The third card is optional: when it is null its params stay null and the block below
        // skips it.
        final ConstraintLayout.LayoutParams layoutParams3 = card3 != null ? (ConstraintLayout.LayoutParams) card3.getLayoutParams() : null;

        //四周间隔
        int margin = SizeUtils.dp2px(0.0F);
        if (DeviceInfo.isCompactMode() || DeviceInfo.isFullWidthMode() || DeviceInfo.isBorderlessMode()) {
            margin = 0;
        }
        layoutParams1.leftMargin = margin;
        layoutParams1.rightMargin = margin;
        layoutParams1.topMargin = margin;
        layoutParams1.bottomMargin = margin;
        layoutParams2.leftMargin = margin;
        layoutParams2.rightMargin = margin;
        layoutParams2.topMargin = margin;
        layoutParams2.bottomMargin = margin;
        if (layoutParams3 != null) {
            layoutParams3.leftMargin = margin;
            layoutParams3.rightMargin = margin;
            layoutParams3.topMargin = margin;
            layoutParams3.bottomMargin = margin;
        }
    }
}

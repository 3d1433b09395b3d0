/*
 * Finds the back button, title, tab indicator and pager of BatchAddAppActivity by id and stores
 * them in its fields, then releases them again on unbind. Unlike the add-app binding, it binds no
 * tvAddBatch view.
 */
package com.hy.multiapp.master.m_addapp;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.Unbinder;

import com.hy.multiapp.master.R;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class BatchAddAppActivity_ViewBinding implements Unbinder {
    private BatchAddAppActivity target;

    @UiThread
    public BatchAddAppActivity_ViewBinding(BatchAddAppActivity target) {
        // Relies on the content view already being set, since lookups start from the decor view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public BatchAddAppActivity_ViewBinding(BatchAddAppActivity target, View source) {
        this.target = target;

        // A missing id or mismatched view type throws here and names the field, so the activity
        // never runs with one of these fields null.
        target.btnBack = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.btnBack, "field 'btnBack'", ImageButton.class);
        target.tvTitle = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
        target.magicIndicator = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.magicIndicator, "field 'magicIndicator'", MagicIndicator.class);
        target.viewPager = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager2.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        BatchAddAppActivity target = this.target;
        // Unbinding twice throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.btnBack = null;
        target.tvTitle = null;
        target.magicIndicator = null;
        target.viewPager = null;
    }
}

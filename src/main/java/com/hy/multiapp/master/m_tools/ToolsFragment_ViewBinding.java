/*
 * Connects ToolsFragment's toolbar and tools list fields to their views in the inflated layout. If
 * either view is missing or has the wrong type, construction fails.
 */
package com.hy.multiapp.master.m_tools;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hy.multiapp.master.R;
import com.hy.multiapp.master.common.widget.ToolBarView;

public class ToolsFragment_ViewBinding implements Unbinder {
    private ToolsFragment target;

    @UiThread
    public ToolsFragment_ViewBinding(ToolsFragment target, View source) {
        this.target = target;

        target.toolBarView = Utils.findRequiredViewAsType(source, R.id.toolBarView, "field 'toolBarView'", ToolBarView.class);
        target.rvTools = Utils.findRequiredViewAsType(source, R.id.rvTools, "field 'rvTools'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ToolsFragment target = this.target;
        // A second unbind throws rather than passing silently. Clearing the target first makes any
        // later call fail the same way.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // After this point the fragment no longer holds references to the bound views.
        this.target = null;

        target.toolBarView = null;
        target.rvTools = null;
    }
}

/*
 * Concrete binding for the connection error layout: it maps view ids to slots, hands the found
 * views to the base class and keeps a dirty flag that the data binding framework reads. The layout
 * has no variables, so executeBindings only clears the flag.
 */
package com.renvefen.user.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.Guideline;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvefen.user.R;

public class ConnectionErrorBindingImpl extends ConnectionErrorBindingBase {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Each id gets a slot in the array that mapBindings fills; slot 0 is taken by the root, so
        // numbering starts at 1 and the array holds 6 entries.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.guideline1, 1);
        sViewsWithIds.put(R.id.txt_retry, 2);
        sViewsWithIds.put(R.id.img_retry_connect, 3);
        sViewsWithIds.put(R.id.txt_connection_error, 4);
        sViewsWithIds.put(R.id.img_connection_error, 5);
    }
    private long mDirtyFlags = -1L;

    public ConnectionErrorBindingImpl(DataBindingComponent bindingComponent, View root) {
        // mapBindings walks the existing view tree once and returns the six views, indexed by the
        // slots above; each constructor argument is picked from that array by its index.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private ConnectionErrorBindingImpl(DataBindingComponent bindingComponent, View root_0, Object[] bindings) {
        super(bindingComponent, root_0, 0
            , (Guideline) bindings[1], (ImageView) bindings[5]
            , (ImageView) bindings[3], (ConstraintLayout) bindings[0]
            , (TextView) bindings[4], (TextView) bindings[2]);
        this.rootLayout.setTag(null);
        // setRootTag links the root view to this binding so the framework can find the binding
        // from the view.
        setRootTag(root_0);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Any non-zero value counts as pending; the starting value of -1 already makes a new
            // binding pending before this runs.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // The flags are read and cleared under the lock so that a concurrent invalidateAll is
            // not lost; with no variables there is nothing else to bind.
            long dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // This layout has no variables, so every id is rejected.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}

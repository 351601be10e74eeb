/*
 * Concrete binding for the web view layout: it finds the views by id, takes the nested connection
 * error binding built from the include, and passes both to the base class. Its own dirty flag and
 * the nested binding's flags are kept in step, because invalidating, checking and executing always
 * cover both, with the nested binding handled through the parent.
 */
package com.renvefen.user.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.constraint.ConstraintLayout;
import android.util.SparseIntArray;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.renvefen.user.R;
import com.zl.reik.dilatingdotsprogressbar.DilatingDotsProgressBar;

/**
 * Binds the views of the web view layout and its included connection error layout. */
public class WebViewBindingImpl extends WebViewBindingBase {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        // The included layout sits inside the view in slot 1, and its binding takes slot 2; the
        // array has six slots, with slot 0 holding the root ConstraintLayout.
        sIncludes = new ViewDataBinding.IncludedLayouts(6);
        sIncludes.setIncludes(1
            , new String[] {"connection_error_layout"}
            , new int[] {2}
            , new int[] {R.layout.connection_error_layout});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.img_logo, 3);
        sViewsWithIds.put(R.id.progressBar, 4);
        sViewsWithIds.put(R.id.webView, 5);
    }
    private long mDirtyFlags = -1L;
    // views
    private final ConstraintLayout constraintRoot;

    public WebViewBindingImpl(DataBindingComponent bindingComponent, View root) {
        // mapBindings inflates nothing; it walks the existing tree and fills six slots, and slot 2
        // holds the nested binding object rather than a view.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private WebViewBindingImpl(DataBindingComponent bindingComponent, View root_0, Object[] bindings) {
        super(bindingComponent, root_0, 1
            , (ConnectionErrorBindingBase) bindings[2], (ImageView) bindings[3]
            , (DilatingDotsProgressBar) bindings[4], (RelativeLayout) bindings[1]
            , (WebView) bindings[5]);
        // The root ConstraintLayout is kept here because the base class has no field for it.
        this.constraintRoot = (ConstraintLayout) bindings[0];
        this.constraintRoot.setTag(null);
        this.rootLayout.setTag(null);
        setRootTag(root_0);
        invalidateAll();
    }

    /**
     * Marks every binding as dirty and requests a rebind
     * */
    @Override
    public void invalidateAll() {
        synchronized(this) {
            // 0x2 is this binding's own bit; the nested binding keeps its own flags, so it is
            // invalidated separately on the next line.
            mDirtyFlags = 0x2L;
        }
        connectionErrorBinding.invalidateAll();
        requestRebind();
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // A nested binding with pending work also makes the parent pending, so a rebind of the
        // parent refreshes the nested layout as well.
        if (connectionErrorBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            long dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The nested binding runs after the parent's flags are cleared; no variables are bound at
        // this level.
        executeBindingsOn(connectionErrorBinding);
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}

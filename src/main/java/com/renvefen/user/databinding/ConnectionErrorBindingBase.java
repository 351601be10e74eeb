/*
 * Holds typed references to the six views of the connection error layout so screens can reach them
 * without lookups. The concrete binding fills these fields once in its constructor, and they never
 * change after that. The superclass receives the binding component, the root view and the field
 * count.
 */
package com.renvefen.user.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.Guideline;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public abstract class ConnectionErrorBindingBase extends ViewDataBinding {

    protected ConnectionErrorBindingBase(DataBindingComponent bindingComponent, View root_, int localFieldCount
        , Guideline guideline, ImageView retryIcon, ImageView connectionErrorIcon
        , ConstraintLayout rootLayout, TextView retryText, TextView connectionErrorText) {
        super(bindingComponent, root_, localFieldCount);
        this.guideline = guideline;
        this.retryIcon = retryIcon;
        this.connectionErrorIcon = connectionErrorIcon;
        this.rootLayout = rootLayout;
        this.retryText = retryText;
        this.connectionErrorText = connectionErrorText;
    }
    public final Guideline guideline;
    public final ImageView retryIcon;
    public final ImageView connectionErrorIcon;
    public final ConstraintLayout rootLayout;
    public final TextView retryText;
    public final TextView connectionErrorText;
}

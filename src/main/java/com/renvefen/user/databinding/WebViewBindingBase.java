/*
 * Abstract binding that stores references to the web view screen's views and to the nested binding
 * of the connection error layout. The concrete binding builds both and passes them in.
 */
package com.renvefen.user.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zl.reik.dilatingdotsprogressbar.DilatingDotsProgressBar;

/**
 * Binding for a layout holding a web view, a progress bar and an included connection error layout.
 * */
public abstract class WebViewBindingBase extends ViewDataBinding {
    protected WebViewBindingBase(DataBindingComponent bindingComponent, View root_, int localFieldCount
      , ConnectionErrorBindingBase connectionErrorBinding, ImageView logoImage, DilatingDotsProgressBar progressBar
      , RelativeLayout rootLayout, WebView webView) {
        super(bindingComponent, root_, localFieldCount);
        this.connectionErrorBinding = connectionErrorBinding;
        // Registering the nested binding here ties it to this binding as its container, and its
        // pending work is then run from the parent's executeBindings.
        setContainedBinding(this.connectionErrorBinding);
        this.logoImage = logoImage;
        this.progressBar = progressBar;
        this.rootLayout = rootLayout;
        this.webView = webView;
    }
    public final ConnectionErrorBindingBase connectionErrorBinding;
    public final ImageView logoImage;
    public final DilatingDotsProgressBar progressBar;
    public final RelativeLayout rootLayout;
    public final WebView webView;
}

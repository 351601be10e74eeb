/*
 * Stand-in for the view binding library's one interface, which ViewDataBinding implements: that
 * artifact is not served.
 */
package android.viewbinding;

import android.view.View;

public interface ViewBinding {
    View getRoot();
}

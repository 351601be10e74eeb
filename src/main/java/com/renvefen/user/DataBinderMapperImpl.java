/*
 * Data-binding lookup that turns a layout resource and its root view's tag into the matching
 * generated binding class, and a tag back into its layout. Layout resources first map to small
 * local numbers, which then select the binding to build. Unknown layouts yield null or 0, so other
 * mappers can answer instead.
 */
package com.renvefen.user;

import android.databinding.ViewDataBinding;
import android.databinding.DataBinderMapper;
import android.databinding.DataBindingComponent;
import android.util.SparseIntArray;
import android.view.View;

import com.renvefen.user.databinding.ConnectionErrorBindingImpl;
import com.renvefen.user.databinding.WebViewBindingImpl;

import java.util.ArrayList;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {

  /**
   * Keys are layout resource IDs and values are 1 or 2; SparseIntArray.get gives 0 for a missing
   * key, which the lookups treat as unknown.
   */
  private static final SparseIntArray layoutIdMap = new SparseIntArray(2);

  static {
    layoutIdMap.put(com.renvefen.user.R.layout.activity_main, 1);
    layoutIdMap.put(com.renvefen.user.R.layout.connection_error_layout, 2);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    // Listed as a dependency so the library also consults the base-adapter mapper.
    result.add(new com.android.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
    int localizedLayoutId = layoutIdMap.get(layoutId);
    // The tag must read layout/<name>_0 for the layout asked for. For example, activity_main with
    // any other tag throws IllegalArgumentException, and a null tag throws RuntimeException.
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  1: {
          if ("layout/activity_main_0".equals(tag)) {
            return new WebViewBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_main is invalid. Received: " + tag);
        }
        case  2: {
          if ("layout/connection_error_layout_0".equals(tag)) {
            return new ConnectionErrorBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for connection_error_layout is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
    // Returns null for every input; with a known layout, the first view must still carry a tag or
    // a RuntimeException is thrown.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = layoutIdMap.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    if ("layout/activity_main_0".equals(tag)) {
      return com.renvefen.user.R.layout.activity_main;
    }
    if ("layout/connection_error_layout_0".equals(tag)) {
      return com.renvefen.user.R.layout.connection_error_layout;
    }
    return 0;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Only ID 0 has a name, _all; every other ID gives null.
    return localId == 0 ? "_all" : null;
  }
}

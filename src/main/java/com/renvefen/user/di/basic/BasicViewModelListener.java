/*
 * Declares one callback through which an implementer receives a BaseViewModel.
 */
package com.renvefen.user.di.basic;

import com.renvefen.user.BaseViewModel;

public interface BasicViewModelListener {

    void onViewModelReady(BaseViewModel baseViewModel);

}

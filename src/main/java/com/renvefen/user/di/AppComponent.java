/*
 * Entry points of the dependency graph: they fill MyApp's preferences helper and, given a
 * repository module, create listeners that inject repositories into view models and into the
 * Firebase ID service.
 */
package com.renvefen.user.di;

import com.renvefen.user.app.MyApp;
import com.renvefen.user.di.basic.BasicViewModelListener;
import com.renvefen.user.di.basic.RepositoryBasicModule;
import com.renvefen.user.di.service.FirebaseIdListener;
import com.renvefen.user.di.service.RepositoryServiceModule;

public interface AppComponent {

    void inject(MyApp application);

    BasicViewModelListener createBasicComponent(RepositoryBasicModule module);

    FirebaseIdListener createServiceComponent(RepositoryServiceModule module);

}

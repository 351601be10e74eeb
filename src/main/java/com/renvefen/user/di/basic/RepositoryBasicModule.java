/*
 * Builds a RepositoryBasic from its three collaborators; each call to createRepositoryBasic
 * returns a new object, and RepositoryBasicFactory calls it once per get().
 */
package com.renvefen.user.di.basic;

import com.renvefen.user.app.AppExecutors;
import com.renvefen.user.repository.RepositoryBasic;
import com.renvefen.user.repository.SharedPrefsHelper;
import com.renvefen.user.repository.remote.ApiClient;

public class RepositoryBasicModule {

    public RepositoryBasic createRepositoryBasic(ApiClient apiClient, AppExecutors appExecutors,
                                          SharedPrefsHelper prefs) {

        return new RepositoryBasic(apiClient, appExecutors, prefs);
    }

}

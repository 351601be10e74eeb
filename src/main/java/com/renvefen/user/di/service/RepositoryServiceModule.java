/*
 * Builds a RepositoryService from the api client, executors and preferences helper; each
 * createRepositoryService call returns a new object, and RepositoryServiceFactory calls it on
 * every get().
 */
package com.renvefen.user.di.service;

import com.renvefen.user.app.AppExecutors;
import com.renvefen.user.repository.RepositoryService;
import com.renvefen.user.repository.SharedPrefsHelper;
import com.renvefen.user.repository.remote.ApiClient;

public class RepositoryServiceModule {

    public RepositoryService createRepositoryService(ApiClient apiClient, AppExecutors appExecutors,
                                               SharedPrefsHelper prefs) {

        return new RepositoryService(apiClient, appExecutors, prefs);
    }

}

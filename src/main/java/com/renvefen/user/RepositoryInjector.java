/*
 * Assigns a RepositoryBasic to a BaseViewModel's public repository field, replacing any previous
 * one.
 */
package com.renvefen.user;

import com.renvefen.user.repository.RepositoryBasic;

public final class RepositoryInjector {

    public static void setRepository(BaseViewModel viewModel, RepositoryBasic repository) {
        viewModel.repository = repository;
    }
}

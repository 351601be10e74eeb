/*
 * Static setter that fills ServiceFirebaseID's package-private repositoryService field from
 * outside the class.
 */
package com.renvefen.user.services;

import com.renvefen.user.repository.RepositoryService;

public final class ServiceFirebaseIdHelper {

    public static void injectRepository(ServiceFirebaseID target, RepositoryService repositoryService) {
        target.repositoryService = repositoryService;
    }
}

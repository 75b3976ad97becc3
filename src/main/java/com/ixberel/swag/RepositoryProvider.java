/*
 * Static factory methods that assemble the data layer from singletons, each handed the application
 * instance from GlobalContext, so calls must come after GlobalContext.onCreate has run.
 */
package com.ixberel.swag;

import com.ixberel.swag.data.Repository;
import com.ixberel.swag.data.local.LocalStorage;
import com.ixberel.swag.data.DiscoverRepository;
import com.ixberel.swag.data.api.RemoteDataSource;
import com.ixberel.swag.data.TutorialUnlockManager;
import com.ixberel.swag.data.SessionManager;

public final class RepositoryProvider {

    public static Repository createRepository() {

        // The session manager is built first and passed in, alongside the remote and local data
        // sources.
        SessionManager sessionManager = SessionManager.getInstance(GlobalContext.getInstance());
        return Repository.getInstance(
                GlobalContext.getInstance(),
                RemoteDataSource.getInstance(GlobalContext.getInstance()),
                LocalStorage.getInstance(GlobalContext.getInstance()),
                sessionManager
        );
    }
    public static DiscoverRepository createDataRepository(){
        return DiscoverRepository.getInstance(
                GlobalContext.getInstance(),
                RemoteDataSource.getInstance(GlobalContext.getInstance()),
                LocalStorage.getInstance(GlobalContext.getInstance()),
                SessionManager.getInstance(GlobalContext.getInstance())
        );
    }
    /**
     * Despite its name, returns the TutorialUnlockManager, built from local storage alone.
     */
    public static TutorialUnlockManager createUserRepository(){
        return TutorialUnlockManager.getInstance(
                LocalStorage.getInstance(GlobalContext.getInstance()));
    }
}

/*
 * Shared view model that keeps a lazily built dependency component and decides whether the
 * push-messaging token must be deleted or sent to the server. Construction hands the instance to
 * the component through onViewModelReady. The repository field must be set before
 * updateFcmTokenIfNeeded or refreshPrefs runs, and RepositoryInjector.setRepository is the shown
 * way to set it.
 */
package com.renvefen.user;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.arch.lifecycle.MediatorLiveData;

import com.google.firebase.iid.FirebaseInstanceId;
import com.renvefen.user.app.MyApp;
import com.renvefen.user.di.basic.BasicViewModelListener;
import com.renvefen.user.di.basic.RepositoryBasicModule;
import com.renvefen.user.repository.RepositoryBasic;
import com.renvefen.user.repository.remote.NetworkResponse;
import com.renvefen.user.repository.remote.parameter.ParamFcmToken;
import com.renvefen.user.repository.remote.response.ResponseNull;
import com.renvefen.user.utils.AppUtils;

public class BaseViewModel extends AndroidViewModel {

    protected final String tag = "Kalabar--" + this.getClass().getSimpleName();

    public RepositoryBasic repository;

    private BasicViewModelListener component;

    public BaseViewModel(Application application) {
        super(application);
        getComponent().onViewModelReady(this);
    }

    protected BasicViewModelListener getComponent() {

        // Built on the first call and reused afterwards; the constructor makes that first call.
        if (component == null)
            component = MyApp.getInstance().getAppComponent().createBasicComponent(new RepositoryBasicModule());
        return component;
    }

    /**
     * Returns null when there is no auth token, when no update is due, or when the messaging
     * library has no token yet; otherwise it returns the repository's live data for the upload. A
     * pending delete starts on its own thread and may run alongside the upload.
     */
    public MediatorLiveData<NetworkResponse<ResponseNull>> updateFcmTokenIfNeeded() {
        repository.getPrefs();
        if (AppUtils.isEmpty(SessionState.authToken))
            return null;
        if (repository.isDeleteFcmTokenNeeded())
            deleteFcmTokenAsync();
        if (repository.isUpdateFcmTokenNeeded()) {
            ParamFcmToken param = new ParamFcmToken();
            param.fcmToken = FirebaseInstanceId.getInstance().getToken();
            if (param.fcmToken == null)
                return null;
            return repository.updateFcmToken(param);
        }
        return null;
    }

    private void deleteFcmTokenAsync() {
        new Thread(this::deleteFcmToken).start();
    }

    /**
     * deleteInstanceId blocks and can throw, which is why it runs off the calling thread; on
     * failure the delete stays flagged so a later call tries again.
     */
    private void deleteFcmToken() {
        try {
            FirebaseInstanceId.getInstance().deleteInstanceId();
            repository.setFcmTokenDeleteStatus(false);
        } catch (Exception e) {
            repository.setFcmTokenDeleteStatus(true);
            e.printStackTrace();
        }
    }


    public void refreshPrefs() {
       repository.getPrefs();
    }
}

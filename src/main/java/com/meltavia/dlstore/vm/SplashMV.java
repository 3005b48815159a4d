/*
 * Lets SplashActivity start the app-list request and routes the Retrofit callback back to it: a
 * failure goes to onError and any response goes to onSuccess. The activity passes the complete
 * URL, so this class builds no URL itself.
 */
package com.meltavia.dlstore.vm;

import android.app.Application;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;

import com.meltavia.dlstore.model.Root;
import com.meltavia.dlstore.network.NetworkService;
import com.meltavia.dlstore.ui.SplashActivity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

@Keep
public class SplashMV extends AndroidViewModel {
    private String blobPath = "stor" + "eapp/-/b" + "lob/mai" + "n/AppV2.json";

    public SplashMV(@NonNull Application application) {
        super(application);
    }

    /**
     * Enqueues the call asynchronously, so this returns at once and the result arrives later
     * through the activity's callbacks.
     */
    public void getApps(SplashActivity context, String actualPath) {
        NetworkService.getService().getData(actualPath).enqueue(new Callback<Root>() {
            @Override
            public void onFailure(Call<Root> call, Throwable t) {
                context.onError(t);
            }

            @Override
            public void onResponse(Call<Root> call, Response<Root> response) {
                // Retrofit gives a null body for non-success responses, which onSuccess handles as
                // a data failure.
                context.onSuccess(response.body());
            }
        });
    }
}

/*
 * Chains two asynchronous Retrofit calls: the device-id lookup, when one is needed, and the
 * settings fetch. Each is started with enqueue, so onCreate returns before either answers. The
 * settings call runs only once a user id is stored, because loadSettings reads that id back
 * through Util rather than taking it as an argument.
 */
package com.mn.maithili;

import android.app.Activity;
import android.os.Bundle;
import android.provider.Settings;

import com.mn.maithili.model.Setting;
import com.mn.maithili.services.ApiClient;
import com.mn.maithili.services.ApiService;
import com.mn.maithili.util.Util;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The launcher: registers the device with the server when no user id is stored yet, then fetches
 * and saves the settings. A failed call leaves what is stored as it is.
 */
public class MainActivity extends Activity {

    private ApiService apiService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        apiService = ApiClient.getApiService(this);

        // An empty stored id means the device was never registered; any other value skips
        // registration and goes straight to the settings.
        if (!Util.getUserId(this).isEmpty()) {
            loadSettings();
            return;
        }
        String deviceId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        apiService.getUserId(deviceId).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response.isSuccessful() && response.body() != null) {
                    // Saving must come before loadSettings, which reads the id from storage and
                    // not from this response.
                    Util.saveUserId(MainActivity.this, response.body());
                    loadSettings();
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
            }
        });
    }

    private void loadSettings() {
        // Sends the stored id with the current app open count; only a successful, non-null body
        // replaces the saved settings.
        apiService.getSettings(Util.getUserId(this), Util.getAppOpenCount(this)).enqueue(new Callback<Setting>() {
            @Override
            public void onResponse(Call<Setting> call, Response<Setting> response) {
                if (response.isSuccessful() && response.body() != null) {
                    Util.saveSetting(MainActivity.this, response.body());
                }
            }

            @Override
            public void onFailure(Call<Setting> call, Throwable t) {
            }
        });
    }
}

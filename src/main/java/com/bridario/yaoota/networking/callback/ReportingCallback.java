package com.bridario.yaoota.networking.callback;

import android.util.Log;

import com.bridario.yaoota.ViewConstants;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Splits a Retrofit reply into onSuccess for 2xx answers and onHttpError for the rest. Before
 * onHttpError runs, lastResponse holds the reply and errorBody its body text (null if unreadable).
 * A call that gets no reply is reported as CONNECTION_ERROR when the connection failed, else as
 * FAILURE.
 */
public abstract class ReportingCallback<T> implements Callback<T> {

    /**
     * Both codes lie outside the three-digit HTTP range, so they cannot clash with
     * response.code().
     */
    public static final int CONNECTION_ERROR = 9999;

    public static final int FAILURE = 99999;

    protected String errorBody;

    protected Response<T> lastResponse;

    public abstract void onSuccess(Response<T> response);

    public void onHttpError(int errorCode) {
    }

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        // Set before the success check, so it also holds 2xx replies.
        lastResponse = response;
        if (response.isSuccessful()) {
            onSuccess(response);
            return;
        }
        try {
            // string() reads and consumes the body, which can be read only once.
            errorBody = response.errorBody() == null ? null : response.errorBody().string();
        } catch (IOException e) {
            errorBody = null;
        }
        onHttpError(response.code());
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        Log.e(ViewConstants.LogTag.tag(this), "Request failed", t);
        // Network and timeout failures arrive as IOException; any other throwable counts as
        // FAILURE.
        onHttpError(t instanceof IOException ? CONNECTION_ERROR : FAILURE);
    }
}

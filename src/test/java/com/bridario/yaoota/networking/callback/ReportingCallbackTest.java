/*
 * Drives a ReportingCallback subclass by calling onResponse and onFailure directly with a null
 * Call. A successful response must reach onSuccess. An HTTP error must reach onHttpError with its
 * code while the callback keeps the raw error body and the response. An IOException must map to
 * CONNECTION_ERROR and any other throwable to FAILURE.
 */
package com.bridario.yaoota.networking.callback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import retrofit2.Response;

@RunWith(RobolectricTestRunner.class)
public class ReportingCallbackTest {

    /**
     * Records what reaches the two hooks; code starts at -1 so a test can tell onHttpError was
     * never called.
     */
    static class Recorder extends ReportingCallback<String> {
        String body;
        int code = -1;

        @Override
        public void onSuccess(Response<String> response) {
            body = response.body();
        }

        @Override
        public void onHttpError(int errorCode) {
            code = errorCode;
        }
    }

    @Test
    public void successGoesToOnSuccess() {
        Recorder recorder = new Recorder();
        // The Call is null; these tests rely on the callback not using it.
        recorder.onResponse(null, Response.success("ok"));
        assertEquals("ok", recorder.body);
        assertEquals(-1, recorder.code);
    }

    @Test
    public void httpErrorKeepsItsBodyAndResponse() {
        Recorder recorder = new Recorder();
        Response<String> error = Response.error(400,
                ResponseBody.create(MediaType.parse("application/json"), "{\"email\":[\"Enter a valid email.\"]}"));
        recorder.onResponse(null, error);
        assertEquals(400, recorder.code);
        // errorBody and lastResponse are inherited from ReportingCallback, so the callback keeps
        // the body text and the response for its subclasses.
        assertEquals("{\"email\":[\"Enter a valid email.\"]}", recorder.errorBody);
        assertEquals(error, recorder.lastResponse);
        assertNull(recorder.body);
    }

    @Test
    public void failuresGetTheConnectionOrFailureCode() {
        Recorder recorder = new Recorder();
        // Two failures on one recorder: the second code overwrites the first, so each assertion
        // checks its own mapping.
        recorder.onFailure(null, new IOException("connection refused"));
        assertEquals(ReportingCallback.CONNECTION_ERROR, recorder.code);
        recorder.onFailure(null, new IllegalStateException("bad JSON"));
        assertEquals(ReportingCallback.FAILURE, recorder.code);
    }
}

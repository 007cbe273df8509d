/*
 * Starts an in-process HTTP server on a free local port and points the app's staging base URL at
 * it. It then stores a language and a country in the session and fetches countries through the
 * app's own service. The handler records the request headers, so the assertions can check the
 * three headers each request carries and that the canned JSON body is parsed into Country objects.
 */
package com.bridario.yaoota.networking;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.bridario.yaoota.YaootaApplication;
import com.bridario.yaoota.networking.models.Country;
import com.bridario.yaoota.util.UserSession;
import com.google.gson.Gson;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import retrofit2.Response;

@RunWith(RobolectricTestRunner.class)
public class ApiClientTest {

    @Test
    public void requestsCarryTheAppTokenLanguageAndCountry() throws Exception {
        // A one-slot array lets the handler lambda, which may only capture effectively final
        // locals, hand the headers back to the test thread.
        final Headers[] seen = new Headers[1];
        // Port 0 lets the system pick a free port; the real port is read back from getAddress()
        // when the base URL is built.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            seen[0] = exchange.getRequestHeaders();
            byte[] body = "[{\"code\":\"ae\",\"name\":\"UAE\"}]".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        try {
            Context context = RuntimeEnvironment.getApplication();
            // The flag and URL are stored under these exact key strings, leading space included;
            // commit() writes synchronously, so they are in place before getApi() is called below.
            context.getSharedPreferences("User Prefs", Context.MODE_PRIVATE).edit()
                    .putBoolean("backend version", true)
                    .putString(" base url for staging", "http://127.0.0.1:" + server.getAddress().getPort() + "/api/v1/")
                    .commit();
            UserSession.setLanguage(context, "ar");
            UserSession.saveCountry(context, new Gson().fromJson("{\"code\":\"ae\"}", Country.class));

            // execute() runs synchronously, so the handler has already filled seen[0] when the
            // assertions read it.
            Response<List<Country>> response = YaootaApplication.getApi().getService().getCountries().execute();

            assertEquals("UAE", response.body().get(0).getName());
            assertEquals(Constants.clientSecret, seen[0].getFirst("App-Token"));
            assertEquals("ar", seen[0].getFirst("Accept-Language"));
            assertEquals("ae", seen[0].getFirst("Country-Code"));
        } finally {
            // Inside finally, so a failed assertion still shuts the server down; 0 means no wait
            // for open exchanges.
            server.stop(0);
        }
    }
}

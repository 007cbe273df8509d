/*
 * Each test starts a BackendServer with the app's client secret, writes its URL into the staging
 * preferences and takes the app's ProductsService and UserService from YaootaApplication. Requests
 * therefore go through the same Retrofit setup the app uses. The tests cover filtered and sorted
 * paging and the two JSON shapes of product specs. They also cover posting and editing a review,
 * countries, the update check, the live price lookup and a whole account lifecycle. The last two
 * check refusals for a wrong app token and a wrong password. Refusals are checked by status code
 * and by the text PriceFormatter.formatResponse makes of the error body.
 */
package com.bridario.yaoota.networking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.bridario.yaoota.YaootaApplication;
import com.bridario.yaoota.networking.models.LiveExtractorData;
import com.bridario.yaoota.networking.models.LiveExtractorResponse;
import com.bridario.yaoota.networking.models.PagedResponse;
import com.bridario.yaoota.networking.models.Product;
import com.bridario.yaoota.networking.models.ProductReview;
import com.bridario.yaoota.networking.models.ProductSpecs;
import com.bridario.yaoota.networking.models.ProductSpecsInString;
import com.bridario.yaoota.networking.models.User;
import com.bridario.yaoota.networking.services.ProductsService;
import com.bridario.yaoota.networking.services.UserService;
import com.bridario.yaoota.types.SortOrder;
import com.bridario.yaoota.util.PriceFormatter;
import com.google.gson.JsonArray;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;

import backend.BackendServer;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import retrofit2.Response;

/** Calls the backend stand-in through the app's own services, pointed at it by the app's setting. */
@RunWith(RobolectricTestRunner.class)
public class BackendServerTest {

    /**
     * A new server per test, stopped in tearDown, so reviews posted or accounts created in one
     * test never reach another.
     */
    private BackendServer server;
    private ProductsService products;
    private UserService users;

    @Before
    public void setUp() throws Exception {
        // Started with the same secret the app sends, so requests pass the app-token check unless
        // a test overrides the token preference.
        server = BackendServer.start(Constants.clientSecret);
        // Written before the services are fetched below, with commit() so the write is done first;
        // these are the same keys ApiClientTest sets.
        prefs().edit().putBoolean("backend version", true)
                .putString(" base url for staging", server.apiBaseUrl()).commit();
        products = YaootaApplication.getApi().getService();
        users = YaootaApplication.getApi().getUserService();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * The preferences file that setUp and refusesAWrongAppToken write the app's connection
     * settings into.
     */
    private static android.content.SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("User Prefs", Context.MODE_PRIVATE);
    }

    /**
     * With a media type that names no charset, okhttp encodes the text as UTF-8.
     */
    private static RequestBody json(String text) {
        return RequestBody.create(MediaType.parse("application/json"), text);
    }

    /**
     * The JSON is built by plain concatenation without escaping, so email and password must hold
     * no quotes or backslashes. The result carries the "Token " prefix that the authorized
     * endpoints are called with.
     */
    private String login(String email, String password) throws Exception {
        return "Token " + users.logIn(json("{\"email\":\"" + email + "\",\"password\":\"" + password + "\"}"))
                .execute().body().getKey();
    }

    @Test
    public void filteredSortedSecondPage() throws Exception {
        // Egypt's mobiles, laptops and kitchen items from 1000 up: six, five a page, dearest first
        PagedResponse<Product> page = products.filterSearch(null, 2, SortOrder.pricedesc,
                new ArrayList<>(Arrays.asList("11", "12", "21")), null, "1000.0", null).execute().body();
        // Six matches at five a page leave one item on page 2 and no next link. With price
        // descending, that last item is the cheapest of the six.
        assertEquals(6, page.getCount());
        assertNull(page.getNext());
        assertEquals(1, page.getResults().size());
        assertEquals("Blender Pro 600W", page.getResults().get(0).getTitle());
        // The filters block reports the top price of the matches and echoes the lower bound sent;
        // "1000.0" comes back as 1000.
        assertEquals(24999, page.getFilters().getPriceMax(), 0);
        assertEquals(1000, page.getFilters().getPriceFrom(), 0);
        // Four categories are offered while three were sent; the first comes back checked and the
        // fourth unchecked.
        assertEquals(4, page.getFilters().getCategories().size());
        assertTrue(page.getFilters().getCategories().get(0).isChecked());
        assertTrue(!page.getFilters().getCategories().get(3).isChecked());
    }

    @Test
    public void productDetailsInBothSpecsForms() throws Exception {
        // productSpecs returns a raw body, so it is parsed with the app's Gson into whichever
        // model fits: product 101 carries specs as a name-to-value map, product 105 as one string.
        ProductSpecs map = YaootaApplication.getGson().fromJson(
                products.productSpecs(null, 101).execute().body().string(), ProductSpecs.class);
        assertEquals("128 GB", map.getSpecs().get("Storage"));
        assertEquals(5, map.getRating(), 0);
        assertEquals(2, map.getReviewsCount());
        assertEquals(11, map.getPriceDropPercentage());
        assertEquals("Delta Electronics", map.getMerchant().getName());
        ProductSpecsInString text = YaootaApplication.getGson().fromJson(
                products.productSpecs(null, 105).execute().body().string(), ProductSpecsInString.class);
        assertEquals("15.6 in screen, 8 GB memory, 512 GB SSD.", text.getSpecs());
        assertEquals(0, text.getRating());
    }

    @Test
    public void postsAndEditsAReview() throws Exception {
        String token = login("sara@example.com", "sara-pass-1");
        // Posting answers 201; the id of the created review is what editReview needs below.
        Response<ProductReview> posted = products.postReview(102, json("{\"rating\":3,\"review\":\"Fine.\"}"), token).execute();
        assertEquals(201, posted.code());
        // Only the rating is sent, yet the review text is still "Fine.", so an edit changes just
        // the fields given.
        ProductReview edited = products.editReview(102, token, json("{\"rating\":5}"), posted.body().getId()).execute().body();
        assertEquals("Fine.", edited.getReview());
        PagedResponse<ProductReview> list = products.listProductReviews("102", 1).execute().body();
        assertEquals(1, list.getCount());
        assertEquals(5, list.getResults().get(0).getRating());
        // The product's own rating follows its one review, 5 after the edit, since the list count
        // is 1.
        assertEquals(5.0, list.getResults().get(0).getProduct().getRating(), 0);
        // One review posted here and a count of 4 means the account already held three reviews
        // before this test.
        assertEquals(4, products.getUserReviewCount(token).execute().body().getCount());
    }

    @Test
    public void countriesUpdateAndLivePrice() throws Exception {
        // Index 1 of the list as the server orders it.
        assertEquals("sa", products.getCountries().execute().body().get(1).getCode());
        assertEquals(1, products.checkUpdate().execute().body().getVersionUpdater().getMinCodeVersion());
        LiveExtractorData data = YaootaApplication.getGson().fromJson(
                products.productSpecs(null, 103).execute().body().string(), ProductSpecs.class).getLiveExtractorData();
        // The array holds the body serialized to a JSON string, not the body object nested as
        // JSON.
        JsonArray sent = new JsonArray();
        sent.add(YaootaApplication.getGson().toJson(data.getBody()));
        Map<String, LiveExtractorResponse> live = products.getUpdatedPrice(data.getUrl(), sent).execute().body();
        // The reply map is keyed by the remote_url value of the body that was sent, so the price
        // is looked up by that.
        LiveExtractorResponse price = live.get(data.getBody().get("remote_url").getAsString());
        assertEquals(17999, price.getPrice(), 0);
        assertEquals(LiveExtractorResponse.OUT_OF_STOCK, price.getStockStatus());
    }

    @Test
    public void accountLifecycle() throws Exception {
        Response<User> signUp = users.signUp(json("{\"name\":\"Mona\",\"email\":\"mona@example.com\","
                + "\"password1\":\"mona-pass-1\",\"password2\":\"mona-pass-1\"}")).execute();
        assertEquals(201, signUp.code());
        // Sign-up itself returns a key, used at once as the token with no separate login.
        String token = "Token " + signUp.body().getKey();
        assertEquals("Mona S", users.changeUserDetails(token, json("{\"name\":\"Mona S\"}")).execute().body().getName());
        assertEquals(200, users.changePassword(token, json("{\"password1\":\"new-pass-2\",\"password2\":\"new-pass-2\"}")).execute().code());
        // After the password change the account logs in again with the new password, and that
        // fresh token is used from here on.
        token = login("mona@example.com", "new-pass-2");
        // The reply is a map whose "avatar" entry must match what getUserData reports afterwards.
        String avatar = users.changeUserAvatar(token, RequestBody.create(MediaType.parse("image/png"), new byte[]{1, 2, 3}))
                .execute().body().get("avatar");
        assertEquals(avatar, users.getUserData(token).execute().body().getAvatar());
        assertEquals(200, users.resetPassword(json("{\"email\":\"mona@example.com\"}")).execute().code());
        // A known email gets 200 and an unknown one 400.
        assertEquals(400, users.resetPassword(json("{\"email\":\"nobody@example.com\"}")).execute().code());
        // The server accepts an email as the Google code and returns a key for it.
        assertTrue(users.googleLogin(json("{\"code\":\"mona@example.com\"}")).execute().body().getKey() != null);
        // After logOut the old token is refused with 401 and an invalid-token detail.
        users.logOut(token).execute();
        Response<User> after = users.getUserData(token).execute();
        assertEquals(401, after.code());
        assertEquals("Detail: Invalid token.", PriceFormatter.formatResponse(after.errorBody().string(), ""));
    }

    @Test
    public void refusesAWrongAppToken() throws Exception {
        // Overrides the token the app sends with a value other than the secret the server was
        // started with.
        prefs().edit().putString("app token for staging", "someone-else").commit();
        Response<?> refused = products.getCountries().execute();
        assertEquals(403, refused.code());
        assertEquals("Detail: Invalid app token.", PriceFormatter.formatResponse(refused.errorBody().string(), ""));
    }

    @Test
    public void refusesAWrongPassword() throws Exception {
        // A wrong password gets 400 with a non-field error, not 401.
        Response<User> wrong = users.logIn(json("{\"email\":\"sara@example.com\",\"password\":\"guess\"}")).execute();
        assertEquals(400, wrong.code());
        assertEquals("Non_field_errors: Unable to log in with provided credentials.",
                PriceFormatter.formatResponse(wrong.errorBody().string(), ""));
    }
}

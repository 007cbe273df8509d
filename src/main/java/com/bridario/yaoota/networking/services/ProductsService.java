/*
 * A Retrofit interface that declares the product, category, search, review, country and
 * client-update endpoints. Relative paths resolve against the configured base URL. Paths starting
 * with "/" replace the base URL's path, and getUpdatedPrice takes a complete URL of its own. Most
 * methods return a Call that the caller must execute or enqueue. listCategoryProductsRx returns an
 * RxJava Observable instead.
 */
package com.bridario.yaoota.networking.services;

import com.bridario.yaoota.types.SortOrder;
import com.bridario.yaoota.networking.models.Category;
import com.bridario.yaoota.networking.models.ChildCategory;
import com.bridario.yaoota.networking.models.Country;
import com.bridario.yaoota.networking.models.LiveExtractorResponse;
import com.bridario.yaoota.networking.models.PagedResponse;
import com.bridario.yaoota.networking.models.Product;
import com.bridario.yaoota.networking.models.ProductReview;
import com.bridario.yaoota.networking.models.Review;
import com.bridario.yaoota.networking.models.UpdateManager;
import com.google.gson.JsonArray;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.PATCH;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Url;

public interface ProductsService {

    /**
     * Retrofit appends the page, q and sort query parameters after the literal "?" in this path.
     */
    @GET("search/?")
    Call<PagedResponse<Product>> searchCategoryProducts(
            @Query("page") int page,
            @Query("q") String category,
            @Query("sort") SortOrder sort
    );

    /**
     * limit=2 is fixed in the path and merges with the page and sort query parameters. This
     * differs from listCategoryProducts, which leaves the limit to the server.
     */
    @GET("categories/{subCategoryId}/products/?limit=2")
    Observable<PagedResponse<Product>> listCategoryProductsRx(
            @Path("subCategoryId") String id,
            @Query("page") int page,
            @Query("sort") SortOrder sort
    );


    @GET("categories/{subCategoryId}/products/")
    Call<PagedResponse<Product>> listCategoryProducts(
            @Path("subCategoryId") String id,
            @Query("page") int page,
            @Query("sort") SortOrder sort
    );

    @GET("search/deals/")
    Call<PagedResponse<Product>> listDeals(
            @Query("page") int page,
            @Query("sort") SortOrder sort
    );

    @GET("search/auto_complete")
    Call<ArrayList<String>> autocomplete(
            @Query("q") String query
    );

    @GET("search/?")
    Call<PagedResponse<Product>> filterSearch(
            @Query("q") String query,
            @Query("page") int page,
            @Query("sort") SortOrder sortOrder,
            @Query("category") ArrayList<String> categories,
            @Query("merchant") ArrayList<String> merchants,
            @Query("pricefrom") String pricefrom,
            @Query("priceto") String priceto
    );


    @GET("categories/{categoryID}/")
    Call<PagedResponse<ChildCategory>> listSubCategories(
            @Path("categoryID") int id
    );

    @GET("categories/")
    Call<PagedResponse<Category>> listCategories();

    @GET("products/{productId}/similar/")
    Call<PagedResponse<Product>> listSimilarProducts(
            @Path("productId") String id,
            @Query("page") int page
    );

    /**
     * Returns the raw ResponseBody instead of a model, so the caller must read and parse the body,
     * and close it.
     */
    @GET("products/{productID}/")
    Call<ResponseBody> productSpecs(
            @Header("authorization") String authorization,
            @Path("productID") int productId
    );

    @GET("products/{productId}/reviews/")
    Call<PagedResponse<ProductReview>> listProductReviews(
            @Path("productId") String id,
            @Query("page") int page
    );


    @GET("products/reviews/")
    Call<PagedResponse<ProductReview>> listProductsReviews(
            @Query("page") int page

    );

    /**
     * Sends the review as a prebuilt RequestBody, with the authorization header value supplied by
     * the caller.
     */
    @POST("products/{productID}/reviews/")
    Call<ProductReview> postReview(
            @Path("productID") int productID,
            @Body RequestBody requestBody,
            @Header("authorization") String authorization
    );

    /**
     * Partial update of an existing review, identified by both the product id and the review id.
     */
    @PATCH("products/{productID}/reviews/{reviewID}/")
    Call<ProductReview> editReview(
            @Path("productID") int productID,
            @Header("authorization") String authorization,
            @Body RequestBody body,
            @Path("reviewID") int reviewID
    );

    @GET("countries/")
    Call<List<Country>> getCountries();

    /**
     * The leading slash makes this path absolute under the host, bypassing any path set in the
     * base URL.
     */
    @GET("/api/v1/users/reviews/")
    Call<Review> getUserReviewCount(
            @Header("authorization") String authorization
    );

    @GET("clients/")
    Call<UpdateManager> checkUpdate();


    @POST
    Call<Map<String, LiveExtractorResponse>> getUpdatedPrice(
            @Url String url,
            @Body JsonArray object
    );


}

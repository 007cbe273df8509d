/*
 * A Retrofit interface for account endpoints: login, registration, social login, profile changes,
 * password change and reset, avatar upload, and logout. Every path starts with "/", so each one is
 * resolved from the host root rather than from the base URL's path. The caller passes the
 * authorization header value to the calls that need it.
 */
package com.bridario.yaoota.networking.services;

import com.bridario.yaoota.networking.models.User;

import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.PATCH;
import retrofit2.http.POST;
import retrofit2.http.Part;

public interface UserService {

    @GET("/api/auth/user/")
    Call<User> getUserData(@Header("authorization") String authValue);

    @POST("/api/auth/login/")
    Call<User> logIn(@Body RequestBody body);

    @PATCH("/api/auth/user/")
    Call<User> changeUserDetails(@Header("authorization") String auth, @Body RequestBody body);

    @POST("/api/auth/logout/")
    Call<User> logOut(@Header("authorization") String auth);

    @POST("/api/auth/password/change/")
    Call<User> changePassword(@Header("authorization") String auth, @Body RequestBody body);

    /**
     * The part name embeds a quoted filename, so the multipart Content-Disposition header reads
     * name="avatar"; filename="image.jpg". The upload is therefore labelled image.jpg, whatever
     * the content.
     */
    @Multipart
    @POST("/api/auth/user/avatar/")
    Call<Map<String, String>> changeUserAvatar(@Header("authorization") String auth, @Part("avatar\"; filename=\"image.jpg") RequestBody file);

    /**
     * Takes no authorization header; the body alone carries the reset request.
     */
    @POST("/api/auth/password/reset/")
    Call<User> resetPassword(@Body RequestBody body);

    @POST("/api/auth/registration/")
    Call<User> signUp(@Body RequestBody body);

    /**
     * Google and Facebook login post a caller-built body and return the User in the same way as
     * logIn.
     */
    @POST("/api/auth/google/")
    Call<User> googleLogin(@Body RequestBody body);

    @POST("/api/auth/facebook/")
    Call<User> facebookLogin(@Body RequestBody body);

}

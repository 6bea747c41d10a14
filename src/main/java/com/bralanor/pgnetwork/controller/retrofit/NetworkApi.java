/*
 * Declares a Retrofit service with one method per HTTP verb, each written in the shape of a Kotlin
 * suspend function. The trailing Continuation receives an ApiResponse wrapping the raw
 * ResponseBody, and the Object return type lets the call suspend instead of blocking. Every method
 * takes its target address per call through @Url and its headers as a map, so one instance can
 * reach any endpoint.
 */
package com.bralanor.pgnetwork.controller.retrofit;

import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.PATCH;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Multipart;
import retrofit2.http.PartMap;
import retrofit2.http.Part;
import retrofit2.http.Url;

import java.util.HashMap;
import java.util.List;

import kotlin.coroutines.Continuation;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.jetbrains.annotations.NotNull;

import restclient.ApiResponse;

public interface NetworkApi {

    /**
     * Sends no body, so only the URL and the header map shape the request.
     */
    @GET
    Object get(@Url @NotNull String apiUrl,
               @HeaderMap HashMap<String, String> headers,
               @NotNull Continuation<? super ApiResponse<ResponseBody>> continuation);

    /**
     * The RequestBody is sent as given, so the caller chooses its media type and content.
     */
    @POST
    Object post(@Url @NotNull String apiUrl,
               @HeaderMap HashMap<String, String> headers, @Body RequestBody body,
               @NotNull Continuation<? super ApiResponse<ResponseBody>> continuation);

    @DELETE
    Object delete(@Url @NotNull String apiUrl,
                  @HeaderMap HashMap<String, String> headers,
                  @NotNull Continuation<? super ApiResponse<ResponseBody>> continuation);

    /**
     * Like post, the body passes through unchanged, so the caller builds the complete replacement
     * payload.
     */
    @PUT
    Object put(@Url @NotNull String apiUrl,
                 @HeaderMap HashMap<String, String> headers, @Body RequestBody body,
                 @NotNull Continuation<? super ApiResponse<ResponseBody>> continuation);

    /**
     * The body passes through unchanged and carries only what the caller puts in it.
     */
    @PATCH
    Object patch(@Url @NotNull String apiUrl,
                    @HeaderMap HashMap<String, String> headers, @Body RequestBody body,
                    @NotNull Continuation<? super ApiResponse<ResponseBody>> continuation);

    /**
     * Builds a multipart form: each map entry becomes a part named by its key, and each list
     * element is appended as a ready-made part with its own headers.
     */
    @Multipart
    @POST
    Object postMultipart(@Url @NotNull String apiUrl,
                           @HeaderMap HashMap<String, String> headers,
                           @PartMap HashMap<String, RequestBody> partMapMultiPart,
                           @Part List<MultipartBody.Part> files,
                           @NotNull Continuation<? super ApiResponse<ResponseBody>> continuation);
}

package com.bralanor.pgnetwork.controller.retrofit;

import restapi.Body;
import restapi.HeaderMap;
import restapi.HttpDelete;
import restapi.HttpGet;
import restapi.HttpPatch;
import restapi.HttpPost;
import restapi.HttpPut;
import restapi.Multipart;
import restapi.PartMap;
import restapi.Parts;
import restapi.Url;

import java.util.HashMap;
import java.util.List;

import kotlin.coroutines.Continuation;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.jetbrains.annotations.NotNull;

import restclient.ApiResponse;

/**
 * Each method is a Kotlin suspend function seen from Java: the trailing Continuation receives the
 * ApiResponse and the Object return stands for the suspended result.
 */
public interface NetworkApi {

    /**
     * The full request URL is passed on each call, not fixed by the annotation, and the caller
     * supplies every header.
     */
    @HttpGet
    Object get(@Url @NotNull String apiUrl,
               @HeaderMap HashMap<String, String> headers,
               @NotNull Continuation<? super ApiResponse<ResponseBody>> continuation);

    @HttpPost
    Object post(@Url @NotNull String apiUrl,
               @HeaderMap HashMap<String, String> headers, @Body RequestBody body,
               @NotNull Continuation<? super ApiResponse<ResponseBody>> continuation);

    @HttpDelete
    Object delete(@Url @NotNull String apiUrl,
                  @HeaderMap HashMap<String, String> headers,
                  @NotNull Continuation<? super ApiResponse<ResponseBody>> continuation);

    @HttpPut
    Object put(@Url @NotNull String apiUrl,
                 @HeaderMap HashMap<String, String> headers, @Body RequestBody body,
                 @NotNull Continuation<? super ApiResponse<ResponseBody>> continuation);

    @HttpPatch
    Object patch(@Url @NotNull String apiUrl,
                    @HeaderMap HashMap<String, String> headers, @Body RequestBody body,
                    @NotNull Continuation<? super ApiResponse<ResponseBody>> continuation);

    /**
     * Sends named body parts from partMapMultiPart plus file parts from files in one multipart
     * request.
     */
    @Multipart
    @HttpPost
    Object postMultipart(@Url @NotNull String apiUrl,
                           @HeaderMap HashMap<String, String> headers,
                           @PartMap HashMap<String, RequestBody> partMapMultiPart,
                           @Parts List<MultipartBody.Part> files,
                           @NotNull Continuation<? super ApiResponse<ResponseBody>> continuation);
}

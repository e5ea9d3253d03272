/*
 * Issues a GET to whatever full URL the caller passes and returns the body as a String.
 */
package com.talvono.notification_utils.remote;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Url;

public interface IGoogleAPI {
    @GET
    Call<String> getPath(@Url String url);
}

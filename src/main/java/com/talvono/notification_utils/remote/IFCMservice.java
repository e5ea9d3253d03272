/*
 * Declares one Retrofit call that posts a Sender as a JSON body to fcm/send and reads the reply as
 * an FCMResponse.
 */
package com.talvono.notification_utils.remote;

import com.talvono.notification_utils.model.FCMResponse;
import com.talvono.notification_utils.model.Sender;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public interface IFCMservice {

    /**
     * The headers are fixed in the annotation, so every call sends the same authorization value.
     */
    @Headers({
          "Content-Type:application/json",
          "Authorization:key=YOUR_FCM_SERVER_KEY"

  })
  @POST("fcm/send")
  Call<FCMResponse> sendMessage(@Body Sender body);
}

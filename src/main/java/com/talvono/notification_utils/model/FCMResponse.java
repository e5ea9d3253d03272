package com.talvono.notification_utils.model;

/**
 * The answer to an FCM send: how many messages were delivered.
 */
public class FCMResponse {
    /**
     * Filled by Gson from the reply's field of this name; stays 0 when the reply lacks it.
     */
    public int success;
}

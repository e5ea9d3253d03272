package com.talvono.notification_utils.model;

/**
 * The body of one FCM send: the device token it goes to and its data.
 */
public class Sender {
    /**
     * Gson sends these field names as they are, so renaming one changes the request.
     */
    public String to;
    public Data data;

    public Sender(String to, Data data) {
        this.to = to;
        this.data = data;
    }
}

package com.talvono.notification_utils.model;

/**
 * The data part of a push message; the receiving device shows its title and body.
 */
public class Data {
    public String title;
    public String body;
    public String icon;

    /**
     * Any argument may be null; Gson then leaves that field out of the request.
     */
    public Data(String title, String body, String icon) {
        this.title = title;
        this.body = body;
        this.icon = icon;
    }
}

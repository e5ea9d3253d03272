/*
 * Holds the Realtime Database node names that other code uses as path segments, plus the FCM base
 * URL and a factory for the notification service built on it. The first group of names is not
 * final, so an assignment anywhere would change every later lookup that uses them. The rest are
 * fixed constants.
 */
package com.talvono.common;

import com.talvono.notification_utils.remote.FCMClient;
import com.talvono.notification_utils.remote.IFCMservice;

public class Constants {

    public static String CHATS = "USER_CHATS";
    public static String CHAT_USER_NODES = "CHAT_USER_NODES";
    public static String USER_INFORMATION = "User_Information";
    public static String ALL_POSTS = "ALL_POSTS";
    public static String ALL_REQUIREMENTS = "ALL_REQUIREMENTS";
    public static String POSTS_FILTER = "POSTS_FILTER";
    public static String USER_REQUEST = "USER_REQUESTS";
    public static String ALL_GOINGONCHATS = "ALL_GOING_ON_CHATS";
    public static String FEEDBACK = "FEEDBACK";
    public static String ALL_IMAGES_STORAGE = "All_Images_Storage";
    public static String ADMIN_INFORMATION = "Admin_Information";
    public static String ADMIN_ADS = "Admin_Ads";
    public static String HARDWARE_DEALER_POST = "HARDWARE_DEALER";
    public static String ELECTRICAL_DEALER_POST = "ELECTRICAL_DEALER";

    // The URL for sending notification at a user's device
    public static final String fcmUrl = "https://fcm.googleapis.com/";
    public static final String ADMIN_TOKENS = "Admin_Tokens";
    public static final String TOKENS_TBL = "Tokens";


    public static final String USERS_ANALYTICS = "User_Analytics";
    public static final String POSTS_ANALYTICS = "Posts_Analytics";
    public static final String USERS_OPENING_RATE = "User_Opening_Rate";
    /**
     * Each call asks FCMClient for a client at fcmUrl and creates an IFCMservice from it; callers
     * get whatever FCMClient returns for that URL.
     */
    public static IFCMservice getFCMservice() {
        return FCMClient.getClient(fcmUrl).create(IFCMservice.class);
    }

}

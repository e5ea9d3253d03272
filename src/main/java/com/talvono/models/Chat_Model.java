package com.talvono.models;

/**
 * One stored chat message, as NewMessageActivity writes it under USER_CHATS.
 */
public class Chat_Model {
    public String senderId;
    public String recieverId;
    public String message;
    public String name;
    public String post_key;
    public String post_title;
    public String time;

    /**
     * Firebase needs this empty constructor to build the model from a read snapshot.
     */
    public Chat_Model() {
    }
}

package com.talvono.models;

/**
 * One entry of a user's chats list, as NewMessageActivity writes it under UserChats.
 */
public class User_Chat_Model {
    public String senderId;
    public String recieverId;
    public String post_key;
    public String name;
    public String last_message;
    public String post_title;
    public String time;

    /**
     * Firebase needs this empty constructor to build the entry from a read snapshot.
     */
    public User_Chat_Model() {
    }
}

/*
 * Holds one ad listing together with the user fields of whoever posted it, as a plain data object
 * with public fields and matching getters and setters. Both access paths read and write the same
 * fields, so code that sets a field directly and code that calls the setter see one value. The
 * empty constructor lets code build an instance and then fill it field by field. The full
 * constructor sets every field in one call. Nothing here checks or converts values, so each String
 * field and the image list may be null.
 */
package com.talvono.models;

import java.util.List;

public class AllPostModel {



    /**
     * Price, discount, quantity and the other amount fields are kept as text, not numbers, so any
     * arithmetic must parse them first and handle empty or malformed strings itself.
     */
    public String ad_address;
    public String ad_auto_address;
    public String ad_category;
    public String ad_desc;
    public String ad_discount;
    public String ad_gst;
    public String ad_gurantee;
    public String ad_netprice;
    public String ad_packaging;
    public String ad_price;
    public String ad_quantity;
    public String ad_title;
    /**
     * time is text and is separate from the numeric timestamp below; nothing here keeps the two in
     * step.
     */
    public String time;
    public String user_email;
    public String user_id;

    public String user_name;
    public String user_phonenumber;

    /**
     * The product detail fields below are also free text, stored exactly as given.
     */
    public String ad_type;
    public String ad_productcompanyname;
    public String ad_applicationuse;
    public String ad_productcolor;
    public String ad_productavailability;
    public String ad_netrate;
    public String ad_productcode;
    /**
     * If it is never set, timestamp stays 0, while the String fields stay null.
     */
    public long timestamp;

    public List<String> getImages() {
        return images;
    }

    public void setImages(List<String> images) {
        this.images = images;
    }

    /**
     * setImages and the full constructor keep the caller's list itself, so later changes to that
     * list show through getImages.
     */
    public List<String> images;



    /**
     * Lets code create an empty instance before the fields are filled one by one; without it, only
     * the 26-argument constructor would remain.
     */
    public AllPostModel() {
    }


    /**
     * Each accessor below only returns or replaces its field with no check, so null or empty
     * strings pass straight through.
     */
    public String getAd_address() {
        return ad_address;
    }

    public void setAd_address(String ad_address) {
        this.ad_address = ad_address;
    }

    public String getAd_auto_address() {
        return ad_auto_address;
    }

    public void setAd_auto_address(String ad_auto_address) {
        this.ad_auto_address = ad_auto_address;
    }

    public String getAd_category() {
        return ad_category;
    }

    public void setAd_category(String ad_category) {
        this.ad_category = ad_category;
    }

    public String getAd_desc() {
        return ad_desc;
    }

    public void setAd_desc(String ad_desc) {
        this.ad_desc = ad_desc;
    }

    public String getAd_discount() {
        return ad_discount;
    }

    public void setAd_discount(String ad_discount) {
        this.ad_discount = ad_discount;
    }

    public String getAd_gst() {
        return ad_gst;
    }

    public void setAd_gst(String ad_gst) {
        this.ad_gst = ad_gst;
    }

    public String getAd_gurantee() {
        return ad_gurantee;
    }

    public void setAd_gurantee(String ad_gurantee) {
        this.ad_gurantee = ad_gurantee;
    }

    public String getAd_netprice() {
        return ad_netprice;
    }

    public void setAd_netprice(String ad_netprice) {
        this.ad_netprice = ad_netprice;
    }

    public String getAd_packaging() {
        return ad_packaging;
    }

    public void setAd_packaging(String ad_packaging) {
        this.ad_packaging = ad_packaging;
    }

    public String getAd_price() {
        return ad_price;
    }

    public void setAd_price(String ad_price) {
        this.ad_price = ad_price;
    }

    public String getAd_quantity() {
        return ad_quantity;
    }

    public void setAd_quantity(String ad_quantity) {
        this.ad_quantity = ad_quantity;
    }

    public String getAd_title() {
        return ad_title;
    }

    public void setAd_title(String ad_title) {
        this.ad_title = ad_title;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getUser_email() {
        return user_email;
    }

    public void setUser_email(String user_email) {
        this.user_email = user_email;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getUser_phonenumber() {
        return user_phonenumber;
    }

    public void setUser_phonenumber(String user_phonenumber) {
        this.user_phonenumber = user_phonenumber;
    }

    public String getAd_type() {
        return ad_type;
    }

    public void setAd_type(String ad_type) {
        this.ad_type = ad_type;
    }

    public String getAd_productcompanyname() {
        return ad_productcompanyname;
    }

    public void setAd_productcompanyname(String ad_productcompanyname) {
        this.ad_productcompanyname = ad_productcompanyname;
    }

    public String getAd_applicationuse() {
        return ad_applicationuse;
    }

    public void setAd_applicationuse(String ad_applicationuse) {
        this.ad_applicationuse = ad_applicationuse;
    }

    public String getAd_productcolor() {
        return ad_productcolor;
    }

    public void setAd_productcolor(String ad_productcolor) {
        this.ad_productcolor = ad_productcolor;
    }

    public String getAd_productavailability() {
        return ad_productavailability;
    }

    public void setAd_productavailability(String ad_productavailability) {
        this.ad_productavailability = ad_productavailability;
    }

    public String getAd_netrate() {
        return ad_netrate;
    }

    public void setAd_netrate(String ad_netrate) {
        this.ad_netrate = ad_netrate;
    }

    public String getAd_productcode() {
        return ad_productcode;
    }

    public void setAd_productcode(String ad_productcode) {
        this.ad_productcode = ad_productcode;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    /**
     * Arguments are positional and 24 of them are Strings, so swapping two, for example ad_price
     * and ad_netprice, still compiles and silently stores each value in the other's field.
     */
    public AllPostModel(String ad_address, String ad_auto_address, String ad_category, String ad_desc, String ad_discount, String ad_gst, String ad_gurantee, String ad_netprice, String ad_packaging, String ad_price, String ad_quantity, String ad_title, String time, String user_email, String user_id, String user_name, String user_phonenumber, String ad_type, String ad_productcompanyname, String ad_applicationuse, String ad_productcolor, String ad_productavailability, String ad_netrate, String ad_productcode, long timestamp, List<String> images) {
        this.ad_address = ad_address;
        this.ad_auto_address = ad_auto_address;
        this.ad_category = ad_category;
        this.ad_desc = ad_desc;
        this.ad_discount = ad_discount;
        this.ad_gst = ad_gst;
        this.ad_gurantee = ad_gurantee;
        this.ad_netprice = ad_netprice;
        this.ad_packaging = ad_packaging;
        this.ad_price = ad_price;
        this.ad_quantity = ad_quantity;
        this.ad_title = ad_title;
        this.time = time;
        this.user_email = user_email;
        this.user_id = user_id;
        this.user_name = user_name;
        this.user_phonenumber = user_phonenumber;
        this.ad_type = ad_type;
        this.ad_productcompanyname = ad_productcompanyname;
        this.ad_applicationuse = ad_applicationuse;
        this.ad_productcolor = ad_productcolor;
        this.ad_productavailability = ad_productavailability;
        this.ad_netrate = ad_netrate;
        this.ad_productcode = ad_productcode;
        this.timestamp = timestamp;
        this.images = images;
    }
}

/*
 * Runs once per process before any activity starts: it initialises Fresco so its image views can
 * be used, and sets getUpdateStaus to false.
 */
package com.talvono.utils;

import android.app.Application;

import com.facebook.drawee.backends.pipeline.Fresco;

public class MyApplication extends Application {



public boolean getUpdateStaus;



    @Override
    public void onCreate() {
        super.onCreate();
        Fresco.initialize(this);
        getUpdateStaus=false;



    }


}

package com.google.firebase.database;

/** Lets the tests start each case as a new process would: the stand-in's tree and listeners empty. */
public final class Databases {

    private Databases() {
    }

    public static void reset() {
        // Called before each case so no case sees data or listeners left by another.
        Repo.INSTANCE.reset();
    }
}

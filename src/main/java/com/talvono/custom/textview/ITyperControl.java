/*
 * Declares five no-argument controls: start, stop, resume, pause and restart.
 */
package com.talvono.custom.textview;

public interface ITyperControl {
    void start();

    void stop();

    void resume();

    void pause();

    void restart();
}

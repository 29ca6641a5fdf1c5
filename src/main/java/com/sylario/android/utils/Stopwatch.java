package com.sylario.android.utils;

/**
 * Measures the time between start and stop.
 */
public class Stopwatch {

    private long startTime;
    private long stopTime;

    public void start() {
        startTime = System.currentTimeMillis();
        stopTime = 0;
    }

    public void stop() {
        stopTime = System.currentTimeMillis();
    }

    /** Milliseconds from start to stop, or to now while running. */
    public long getElapsed() {
        return (stopTime != 0 ? stopTime : System.currentTimeMillis()) - startTime;
    }
}

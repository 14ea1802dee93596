package com.valsaza.voip.mediaengine;

/**
 * Loss and round-trip time of a stream.
 */
public class CallStatistics {
    public int fractionLost = 0;
    public int rttMs = 0;

    public CallStatistics() {
    }

    @Override
    public String toString() {
        return "CallStatistics{fractionLost=" + fractionLost + ", rttMs=" + rttMs + '}';
    }
}

/*
 * Stand-in for the ad SDK's points-spending callback (part of the ad SDK stand-in, see
 * WanpuAdManager): cancelled when the points do not suffice, over when they were spent.
 */
package com.fentalix.ad.wrapper;

public interface TrafficExchangeListener {
    void onTrafficExchangeCancel();

    void onTrafficExchangeOver(String id, int points);
}

/*
 * Stand-in for the ad SDK's points callback (part of the ad SDK stand-in, see WanpuAdManager).
 */
package com.fentalix.ad.wrapper;

public interface PointsListener {
    void onPonitChange();
}

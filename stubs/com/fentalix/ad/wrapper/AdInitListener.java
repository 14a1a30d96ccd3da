/*
 * Stand-in for the ad SDK's init callback (part of the ad SDK stand-in, see WanpuAdManager).
 */
package com.fentalix.ad.wrapper;

public interface AdInitListener {
    void onAdInitOver(String status);
}

/*
 * Stand-in for the ad SDK's main object (part of the ad SDK stand-in): AdConfigLoader only creates
 * it.
 */
package com.fentalix.ad.wrapper;

public final class c {
}

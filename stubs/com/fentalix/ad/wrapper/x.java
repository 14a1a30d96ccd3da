/*
 * Stand-in for the ad SDK's identifiers (part of the ad SDK stand-in): app id, market id, mobile
 * id and SDK version, which AdConfigLoader puts into the address of the ad configuration.
 */
package com.fentalix.ad.wrapper;

public final class x {
    public static String a = "0";
    public static String b = "0";
    public static String c = "0";
    public static String d = "1.0";
}

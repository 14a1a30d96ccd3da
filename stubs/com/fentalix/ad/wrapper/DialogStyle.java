/*
 * Stand-in for the ad SDK's dialog style settings (part of the ad SDK stand-in): the app sets
 * them; the stand-in shows no dialog of its own.
 */
package com.fentalix.ad.wrapper;

public final class DialogStyle {
    public static int messageColor;
    public static int messageBackground;
    public static int titleColor;
    public static int titleBackground;
    public static int buttonBackground;
    public static int buttonTextColor;
}

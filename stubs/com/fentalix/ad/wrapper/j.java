/*
 * Stand-in for the ad SDK's ad configuration (part of the ad SDK stand-in): the settings of one
 * configuration document, by name.
 */
package com.fentalix.ad.wrapper;

import java.util.HashMap;
import java.util.Map;

public final class j {
    public final Map<String, String> settings = new HashMap<String, String>();
}

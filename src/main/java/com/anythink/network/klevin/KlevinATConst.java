/*
 * Shared constants: the network firm id used by the request info, and two string keys.
 */
package com.anythink.network.klevin;

public class KlevinATConst {
    public static final int NETWORK_FIRM_ID = 51;

    public static final String REWARD_TIME = "klevinreward_time";
    public static final String REWARD_TRIGGER = "klevinreward_trigger";

}

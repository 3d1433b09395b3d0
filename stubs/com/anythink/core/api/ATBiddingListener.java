// Stands in for the TopOn (anythink) mediation SDK's client-side bid listener (not served).
package com.anythink.core.api;

public interface ATBiddingListener {
    void onC2SBidResult(ATBiddingResult result);
}

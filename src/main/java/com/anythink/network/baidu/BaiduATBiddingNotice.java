package com.anythink.network.baidu;

import com.anythink.core.api.ATBiddingNotice;

/**
 * The bid notice of one Baidu offer: the placement, the offer's token and the ad.
 */
public class BaiduATBiddingNotice implements ATBiddingNotice {
    final String placementId;
    final String token;
    final Object ad;

    public BaiduATBiddingNotice(String placementId, String token, Object ad) {
        this.placementId = placementId;
        this.token = token;
        this.ad = ad;
    }
}

package com.anythink.network.baidu;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Keeps the client-side bid offers of Baidu ads. Each offer gets a unique token, which the bid
 * result carries, so that the winning ad can be found again.
 */
public class BaiduATInitManager {
    private static final BaiduATInitManager instance = new BaiduATInitManager();

    private final Map<String, BiddingOffer> offers = new ConcurrentHashMap<>();

    public static BaiduATInitManager getInstance() {
        return instance;
    }

    public String cacheBiddingOffer(String placementId, Object ad, double price, Object listener) {
        String token = placementId + "_" + UUID.randomUUID();
        offers.put(token, new BiddingOffer(placementId, ad, price, listener));
        return token;
    }

    static final class BiddingOffer {
        final String placementId;
        final Object ad;
        final double price;
        final Object listener;

        BiddingOffer(String placementId, Object ad, double price, Object listener) {
            this.placementId = placementId;
            this.ad = ad;
            this.price = price;
            this.listener = listener;
        }
    }
}

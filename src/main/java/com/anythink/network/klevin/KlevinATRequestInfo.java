/*
 * Builds request parameters for a Klevin placement under the network firm id, using the app_id and
 * pos_id keys that the init manager and adapters read.
 */
package com.anythink.network.klevin;

import com.anythink.core.api.ATMediationRequestInfo;

import java.util.HashMap;
import java.util.Map;

@Deprecated
public class KlevinATRequestInfo extends ATMediationRequestInfo {
    HashMap<String, Object> params;

    public KlevinATRequestInfo(String appId, String posId) {
        networkFirmId = KlevinATConst.NETWORK_FIRM_ID;

        params = new HashMap<>();
        params.put("app_id", appId);
        params.put("pos_id", posId);
    }

    @Override
    public Map<String, Object> getRequestParamMap() {
        return params;
    }

    @Override
    public void setFormat(String format) {
        // "4" is the splash format
        switch (format) {
            // Any other format leaves className unchanged.
            case "4":
                className = KlevinATSplashAdapter.class.getName();
                break;
        }
    }
}

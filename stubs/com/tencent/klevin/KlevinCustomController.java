// Stands in for the Klevin ad SDK's privacy controller (not served). The host subclasses it to
// forbid phone-state or location access and to supply its own IMEI or location instead.
package com.tencent.klevin;

import android.location.Location;

public class KlevinCustomController {
    public boolean isCanUsePhoneState() {
        return true;
    }

    public String getDevImei() {
        return null;
    }

    public boolean isCanUseLocation() {
        return true;
    }

    public Location getLocation() {
        return null;
    }
}

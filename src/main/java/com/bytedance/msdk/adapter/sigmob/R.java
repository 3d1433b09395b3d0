package com.bytedance.msdk.adapter.sigmob;

public final class R {
    private R() {
    }
}

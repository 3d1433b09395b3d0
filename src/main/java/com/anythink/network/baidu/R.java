package com.anythink.network.baidu;

public final class R {
    private R() {
    }

}

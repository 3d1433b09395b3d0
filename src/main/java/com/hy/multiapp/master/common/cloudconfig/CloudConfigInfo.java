/*
 * Two package-name lists with getters only. A list the parser does not fill stays null, so callers
 * check before iterating.
 */
package com.hy.multiapp.master.common.cloudconfig;

import java.util.List;

/**
 * 云端配置 (the decrypted cloudconfig/&lt;package&gt;.dat JSON).
 */
public class CloudConfigInfo {
    private List<String> clone_pkg_list;
    private List<String> banned_tip_pkg_list;

    public List<String> getClone_pkg_list() {
        return clone_pkg_list;
    }

    public List<String> getBanned_tip_pkg_list() {
        return banned_tip_pkg_list;
    }
}

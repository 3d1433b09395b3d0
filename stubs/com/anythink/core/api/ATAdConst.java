// Stands in for the TopOn (anythink) mediation SDK's constants (not served).
package com.anythink.core.api;

public class ATAdConst {
    public enum CURRENCY {
        RMB
    }
}

// Stands in for the TopOn (anythink) mediation SDK's bid notice type (not served).
package com.anythink.core.api;

public interface ATBiddingNotice {
}

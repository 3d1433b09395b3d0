// Stands in for the TopOn (anythink) mediation SDK's base of the ads an adapter hands over (not served).
package com.anythink.core.api;

public abstract class BaseAd {
}

// Stand-in for Google's ad consent SDK (not served): the consent choices.
package com.google.ads.consent;

public enum ConsentStatus {
    UNKNOWN,
    NON_PERSONALIZED,
    PERSONALIZED
}

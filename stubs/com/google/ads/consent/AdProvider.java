// Stand-in for Google's consent SDK: an ad technology provider.
package com.google.ads.consent;

public class AdProvider {
    private final String name;
    private final String privacyPolicyUrl;

    AdProvider(String name, String privacyPolicyUrl) {
        this.name = name;
        this.privacyPolicyUrl = privacyPolicyUrl;
    }

    /** The provider's name. */
    public String getName() {
        return name;
    }

    /** The provider's privacy policy URL. */
    public String getPrivacyPolicyUrlString() {
        return privacyPolicyUrl;
    }
}

/*
 * Stand-in for Google's User Messaging Platform request parameters
 * (com.google.android.ump.ConsentRequestParameters) and their Builder. The stand-in's update does
 * not depend on them, so they hold nothing.
 */
package com.google.android.ump;

public class ConsentRequestParameters {
    public static class Builder {
        public Builder setTagForUnderAgeOfConsent(boolean tagForUnderAgeOfConsent) {
            return this;
        }

        public ConsentRequestParameters build() {
            return new ConsentRequestParameters();
        }
    }
}

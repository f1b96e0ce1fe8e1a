// Stand-in for the AdMob ad request (AdRequest) and its builder.
package com.google.android.gms.ads;

import java.util.ArrayList;
import java.util.List;

public class AdRequest {
    final List<String> keywords;

    AdRequest(List<String> keywords) { this.keywords = keywords; }

    public static class Builder {
        private final List<String> keywords = new ArrayList<>();

        public Builder addKeyword(String keyword) { keywords.add(keyword); return this; }

        public AdRequest build() { return new AdRequest(new ArrayList<>(keywords)); }
    }
}

// Stand-in for the AdMob ad request (AdRequest) and its builder.
package com.google.android.gms.ads;

import java.util.ArrayList;
import java.util.List;

public class c_2 {
    final List<String> keywords;

    c_2(List<String> keywords) { this.keywords = keywords; }

    public static class a_2 {
        private final List<String> keywords = new ArrayList<>();

        public a_2 a(String keyword) { keywords.add(keyword); return this; }

        public c_2 a() { return new c_2(new ArrayList<>(keywords)); }
    }
}

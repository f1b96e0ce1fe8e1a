// Stand-in for the AdMob ad size (AdSize); only the banner size the screens pass, 320×50 dp.
package com.google.android.gms.ads;

public class d_2 {
    public static final d_2 a = new d_2(320, 50);

    final int widthDp, heightDp;

    private d_2(int widthDp, int heightDp) {
        this.widthDp = widthDp;
        this.heightDp = heightDp;
    }
}

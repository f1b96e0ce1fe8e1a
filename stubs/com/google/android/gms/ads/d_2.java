// Stand-in for the AdMob ad size (AdSize); only the banner size the screens pass.
package com.google.android.gms.ads;

public class d_2 {
    public static final d_2 a = new d_2();

    private d_2() {}
}

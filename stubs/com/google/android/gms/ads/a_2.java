// Stand-in for the AdMob ad listener (AdListener); every callback is a no-op.
package com.google.android.gms.ads;

public abstract class a_2 {
    public void a() {}          // loaded
    public void a(int code) {}  // failed
    public void c() {}          // closed
}

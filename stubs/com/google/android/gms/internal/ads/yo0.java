// Stand-in for a Google Mobile Ads internal class (obfuscated name yo0): a dependency that ca0
// takes.
package com.google.android.gms.internal.ads;

public class yo0 {
}

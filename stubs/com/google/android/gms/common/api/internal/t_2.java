// Stand-in for an obfuscated class merged from a Google library (not served): named only as a parameter type.
package com.google.android.gms.common.api.internal;

public class t_2 {
}

/*
 * Stand-in for the GDT ad SDK's NativeAD, which cannot be had here: not the real SDK. The adapters
 * only keep a field of this type.
 */
package com.qq.e.ads.nativ;

public class NativeAD {
}

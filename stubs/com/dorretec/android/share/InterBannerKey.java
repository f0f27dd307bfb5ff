// A plain stand-in for the MAN ad SDK's InterBannerKey, which no registry serves. ParamManager
// implements it but uses none of its keys.
package com.dorretec.android.share;

public interface InterBannerKey {
}

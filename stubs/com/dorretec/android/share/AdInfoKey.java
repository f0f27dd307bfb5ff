// A plain stand-in for the MAN ad SDK's AdInfoKey, which no registry serves. ParamManager
// implements it but uses none of its keys.
package com.dorretec.android.share;

public interface AdInfoKey {
}

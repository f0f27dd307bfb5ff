// A plain stand-in for the Facebook Audience Network SDK's Ad, so the banner code runs without the SDK.
package com.facebook.ads;

public interface Ad {
}

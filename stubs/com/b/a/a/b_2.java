// A plain stand-in for the MAN ad SDK's banner listener, which no registry serves. The SDK ships
// it under this obfuscated name; what each method reports is read from ManBanner, its caller:
// a(View, boolean) the load result, a(View, int) an error code (0 for none).
package com.b.a.a;

import android.view.View;

public interface b_2 {
    void a(View view, boolean loaded);

    void a(View view);

    void b(View view);

    void a(View view, int errorCode);
}

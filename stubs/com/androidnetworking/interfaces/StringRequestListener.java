// A small replacement for Fast Android Networking's StringRequestListener, which no registry serves.
package com.androidnetworking.interfaces;

import com.androidnetworking.error.ANError;

public interface StringRequestListener {
    void onResponse(String response);

    void onError(ANError anError);
}

// A small replacement for Fast Android Networking's ANError, which no registry serves.
package com.androidnetworking.error;

/**
 * This holds only a message or a cause, unlike the library's ANError, which also carries an error
 * code, body and detail.
 */
public class ANError extends Exception {
    public ANError(String message) {
        super(message);
    }

    public ANError(Throwable cause) {
        super(cause);
    }
}

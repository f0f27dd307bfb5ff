// A small replacement for Fast Android Networking's Priority, which no registry serves.
// Waiting requests with a higher priority are sent first.
package com.androidnetworking.common;

public enum Priority {
    LOW,
    MEDIUM,
    HIGH,
    IMMEDIATE
}

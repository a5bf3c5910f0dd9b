/*
 * Stand-in for Fast Android Networking's request priority (com.androidnetworking), which no
 * registry serves here. The stand-in runs every request at once, whatever its priority.
 */
package com.androidnetworking.common;

public enum Priority {
    MEDIUM
}

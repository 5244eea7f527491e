/*
 * Stand-in for ViseBle's BleException: a Bluetooth failure with its description.
 */
package com.vise.baseble.exception;

import java.io.Serializable;

public class BleException implements Serializable {
    private final String description;

    public BleException(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }
}

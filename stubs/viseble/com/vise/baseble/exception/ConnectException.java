/*
 * Stand-in for ViseBle's ConnectException: connecting to the device failed.
 */
package com.vise.baseble.exception;

public class ConnectException extends BleException {
    public ConnectException(String description) {
        super(description);
    }
}

/*
 * Stand-in for ViseBle's connection state (com.vise.baseble.common.State).
 */
package com.vise.baseble.common;

public enum State {
    CONNECT_SUCCESS,
    DISCONNECT
}

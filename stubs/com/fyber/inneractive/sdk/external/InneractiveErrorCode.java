/*
 * Stand-in for the Digital Turbine (Fyber) SDK's InneractiveErrorCode, with the one code the
 * stand-in's load gives.
 */
package com.fyber.inneractive.sdk.external;

public enum InneractiveErrorCode {
    INVALID_INPUT
}

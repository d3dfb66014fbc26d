package com.kernal.util;

/**
 * Stand-in for the liveness SDK's result holder: the code of its licence check.
 */
public class ResultMessage {
    public int ReturnAuthority;
}

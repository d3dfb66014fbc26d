package com.kernal.util;

/**
 * Stand-in for the liveness SDK's result holder: the code of its licence check, refused (-10613)
 * until init() has set it.
 */
public class ResultMessage {
    public int ReturnAuthority = -10613;
}

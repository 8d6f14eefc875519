// Stand-in for the survey server's client SDK (not the maker's code): see README, "Stand-ins".
package com.lanmenex.sdk.exceptions;

public class OPGException extends Exception {
    public OPGException(String message) {
        super(message);
    }
}

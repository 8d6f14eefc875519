// Stand-in for the survey server's client SDK (not the maker's code): see README, "Stand-ins".
package com.lanmenex.sdk.models;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class OPGChangePassword {
    private boolean success;
    private String statusMessage;
    private int httpStatusCode;
}

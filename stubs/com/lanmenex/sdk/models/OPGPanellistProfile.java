// Stand-in for the survey server's client SDK (not the maker's code): see README, "Stand-ins".
package com.lanmenex.sdk.models;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class OPGPanellistProfile {
    private long panellistID;
    private String emailID;
    private String firstName;
    private String lastName;
    private String mobileNumber;
    private String mediaID = "0";
}

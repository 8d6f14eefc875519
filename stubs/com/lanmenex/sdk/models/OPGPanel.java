// Stand-in for the survey server's client SDK (not the maker's code): see README, "Stand-ins".
package com.lanmenex.sdk.models;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class OPGPanel {
    private long panelID;
    private String name;
    /** media ID of the panel's logo; 0 when it has none */
    private long logoID;
    /** media ID of the panel's background picture; 0 when it has none */
    private long mediaID;

    public boolean isLogoIDSpecified() {
        return logoID > 0;
    }

    public boolean isMediaIDSpecified() {
        return mediaID > 0;
    }
}

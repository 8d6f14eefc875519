// Stand-in for the survey server's client SDK (not the maker's code): see README, "Stand-ins".
package com.lanmenex.sdk.models;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class OPGScript {
    private long surveyID;
    private String surveyReference;
    /** where the downloaded script was saved on the device */
    private String scriptFilePath;
}

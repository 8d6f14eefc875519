// Stand-in for the survey server's client SDK (not the maker's code): see README, "Stand-ins".
package com.lanmenex.sdk.models;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class OPGGeofenceSurvey {
    private long surveyID;
    private int addressID;
    private String surveyReference;
    private String surveyName;
    private String address;
    private double latitude;
    private double longitude;
    private boolean entered;
}

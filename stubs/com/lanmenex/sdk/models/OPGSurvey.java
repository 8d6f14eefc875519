// Stand-in for the survey server's client SDK (not the maker's code): see README, "Stand-ins".
package com.lanmenex.sdk.models;

import lombok.Getter;
import lombok.Setter;

import java.io.Serializable;
@Getter
@Setter
public class OPGSurvey implements Serializable {
    private long surveyID;
    private String name;
    private String description;
    private String surveyReference;
    private String status;
    private boolean offline;
    private boolean geofencing;
    private long estimatedTime;
    private String deadline;
}

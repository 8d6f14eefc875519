package com.lanmenex.my.surveys.common;

/** How the panellist signed in; its ordinal is stored in the preferences. */
public enum LoginType {
    NORMAL,
    GOOGLE,
    FACEBOOK
}

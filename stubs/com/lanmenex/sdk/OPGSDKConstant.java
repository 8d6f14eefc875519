// Stand-in for the survey server's client SDK (not the maker's code): see README, "Stand-ins".
package com.lanmenex.sdk;

public final class OPGSDKConstant {
    // regular expressions for the characters that StorageUtils strips from the app's folder name
    public static final String OPEN_BRACE1_KEY = "\\(";
    public static final String CLOSE_BRACE1_KEY = "\\)";
    public static final String OPEN_BRACE2_KEY = "\\[";
    public static final String CLOSE_BRACE2_KEY = "\\]";
    public static final String OPEN_BRACE3_KEY = "\\{";
    public static final String CLOSE_BRACE3_KEY = "\\}";
    public static final String BACKSLASH_KEY = "\\\\";
    public static final String AMP_KEY = "&";
    public static final String CAP_KEY = "\\^";
    public static final String QUE_KEY = "\\?";
    public static final String PIPE_KEY = "\\|";
    public static final String PLUS_KEY = "\\+";
    public static final String ASTERIC_KEY = "\\*";
    public static final String DOT_KEY_KEY = "\\.";

    /** System property (or, upper-cased with '_', environment variable) naming the server's data folder. */
    public static final String SERVER_DIR_SETTING = "lanmenex.sdk.server";

    private OPGSDKConstant() {
    }
}

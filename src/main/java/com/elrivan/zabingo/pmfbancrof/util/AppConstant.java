/*
 * Holds app-wide string constants and one mutable flag: user-facing messages, menu titles, social
 * page addresses, fragment tags, screen headers, the api_type values sent to the server and the
 * folder name used for downloads. Other classes read these directly. For example, DownloadFileTask
 * builds its target folder from ONDEVICE_DIRECOTORY, and ApiInterface's registration and
 * edit-profile calls carry an api_type form field.
 */
package com.elrivan.zabingo.pmfbancrof.util;

public class AppConstant {

    /**
     * Unlike every other member here, this flag is neither final nor a constant, so any code can
     * change it. Its value is shared across the whole process and starts as true.
     */
    public static boolean IsInitialised=true;

    public static  final String RELOAD_MSG="Please reload data";
    public static  final String LOADING_TEXT = "Please wait";
    public static  final String WAIT_MSG = "Please Wait....";
    public static  final String MENU_TITLE_1="HOME";
    public static  final String MENU_TITLE_2="CONTACT FOR BIZ LOANS";
    public static  final String MENU_TITLE_3="USER";
    public static  final String MENU_TITLE_4="LOGOUT";

    public static final String FACEBOOK_LINK = "https://www.facebook.com/example-company-page/";
    public static final String LINKDIN_LINK = "https://www.linkedin.com/company/example-company/";

    //=====================================================
    //FRAGMENT TAG NAME
    //=====================================================
    public static final String CONTACTUSFRAGMENT = "CONTACTUSFRAGMENT";
    /**
     * Each tag value is identical to its constant's name, so two tags can only collide if two
     * constants have the same name.
     */
    public static final String CREDITREPORTFRAGMENT = "CREDITREPORTFRAGMENT";
    public static final String PROFILEEDITFRAGMMENT = "PROFILEEDITFRAGMMENT";
    public static final String DASHBOARDFRAGMENT = "DASHBOARDFRAGMENT";
    public static final String PASSWORDCHANGEFRAGMENT = "PASSWORDCHANGEFRAGMENT";

    /**
     * These strings are screen titles, not lookup keys, so changing them affects only what the
     * user sees.
     */
    public static final String DASHBOARD_HEADER = "Free Biz Report Dashboard";
    public static final String CREDIT_REPORT_HEADER = "Request Credit Report";
    public static final String CONTACTUS_HEADER = "ContactUs for Financing";
    public static final String LOGIN_HEADER = "Login";
    public static final String REGISTER_HEADER = "Register";
    public static final String FORGOTPASSWORD_HEADER = "Forgot password";
    public static final String PASSWORDCONFIRM_HEADER = "Confirm Password";
    public static final String EDIT_PROFILE = "Edit Profile";
    public static final String PASSWORD_CHANGE = "Password Change";

    //=====================================================
    // API TYPE
    //=====================================================
    public static final String API_TYPE1 = "add";
    /**
     * This value and API_TYPE1 ("add") are candidates for the api_type form field. Registration
     * and profile edit post to the same endpoint, and this field is one of the values that tells
     * them apart.
     */
    public static final String API_TYPE2 = "edit";

    /**
     * This is a folder name, not a path. DownloadFileTask resolves it under the external storage
     * root.
     */
    public static final String ONDEVICE_DIRECOTORY = "Downloads";
}

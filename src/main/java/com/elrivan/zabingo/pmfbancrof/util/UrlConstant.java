/*
 * Holds the server base URL and the relative endpoint paths that ApiInterface's @POST annotations
 * resolve against it. It also holds the name and value of the auth header sent with every call.
 */
package com.elrivan.zabingo.pmfbancrof.util;

public class UrlConstant {

    public static final String BASE_URL = "https://api.example/app/api/";
    public static final String USER_LOGIN = "auth/login";
    public static final String USER_REGISTRATION = "auth/registration";
    public static final String FORGOT_PASSWORD = "auth/forgot_password";
    public static final String SET_NEW_PASSWORD = "auth/set_new_password";
    public static final String CHANGE_PASSWORD = "auth/change_password";

    public static final String ALL_BANNER = "auth/all_banner";
    public static final String CONTACTUS = "auth/contact_us";

    public static final String REQUEST_CREDIT_REPORT = "auth/credit_report_request";
    public static final String CREDIT_REPORT_LIST = "auth/my_Credit_report";

    public static final String API_AUTH_KEY = "Api-Auth-Key:";
    public static final String API_AUTH_PASS = "YOUR_API_AUTH_KEY";

}

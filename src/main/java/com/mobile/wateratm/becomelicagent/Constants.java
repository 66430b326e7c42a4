/*
 * Holds the shared server settings: a base address read from the server.ip.address system property
 * with a built-in default, a folder, endpoint script names that activities join into request URLs,
 * and the JSON keys they read from each reply.
 */
package com.mobile.wateratm.becomelicagent;

public class Constants {
    //Constant value for server ip address
    public static final String SERVER_IP_ADDRESS=System.getProperty("server.ip.address", "https://www.agent-portal.example");
    /**
     * Callers build a URL as SERVER_IP_ADDRESS + SERVER_FOLDER + script name, and this folder
     * starts with a slash, so a base address ending in a slash yields a double slash.
     */
    public static final String SERVER_FOLDER="/licapi/";
    public static final String SERVER_SEND_FEEDBACK_URL = "licdata.php";
    public static final String USER_AUTHENTICATION_URL = "userauth.php";
    public static final String KEY_STATUS = "status";
    public static final String KEY_MESSAGE = "msg";
    public static final String UPDATE_PASSWORD = "updatepassword.php";
    public static final String FORGOT_PASSWORD = "forgotpassword.php";
    public static final String CHANGE_PASSWORD = "changepassword.php";
    public static final String OTP_VERIFICATION_CODE_URL = "sendotp.php";
    public static final String SUBMIT_MACHINE_COMPLAIN = "complain.php";
    public static final String REFRESH_DASHBOARD = "refreshdashboard.php";
    public static final String CHECK_USER_STATUS = "activeuserinfo.php";
    public static final String SUBMIT_MACHINE_SERVICE_REPORT = "servicereport.php";

    //constants for helpline number
    public static final String HELPLINE_NUMBER = "helplinelist.php";



}

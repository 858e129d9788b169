/*
 * Shared constants: request codes for activity results, argument keys for passing values between
 * screens, a passcode length, a broadcast action name and the selfie directory name.
 */
package com.pelmetor.security.applock;

public class AppConst {
    //REQUEST
    public static final int REQUEST_SELFIE_DETAIL = 1001;
    public static final int REQUEST_CHOOSE_TIME_EXIT = 1002;
    public static final int REQUEST_CHOOSE_PASSWORD_TYPE = 1003;
    //ARG
    public static final int PASSCODE_MAX_LENGHT = 4;
    public static final String ARG_PACKAGE_NAME = "arg_package_name";
    public static final String ARG_APP_ELEMENT = "arg_app_element";
    public static final String ARG_SELFIE = "arg_selfie";
    public static final String ARG_SELFIE_ID = "arg_selfie_id";
    public static final String ARG_TIME_EXIT = "arg_time_exit";
    public static final String ARG_PASSWORD_TYPE = "arg_password_type";
    public static final String ARG_IS_EDIT_PASSWORD = "arg_is_edit_password";
    public static final String ARG_INCORRECT_LIMIT = "arg_incorrect_limit";
    public static final String ARG_ADVANCED = "arg_advanced";
    public static final String ARG_BUNDLE = "arg_bundle";


    public static final String ACTION_DELETED = "action_deleted";

    public static final String SELFIE_DIR = "selfie";
}

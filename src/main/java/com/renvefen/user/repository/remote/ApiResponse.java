/*
 * Envelope returned by the JSON calls in ApiService: a ResponseStatus with the body-level code and
 * message, plus a typed data payload, together with the numeric codes the app compares against.
 */
package com.renvefen.user.repository.remote;

public class ApiResponse<T> {

    public ResponseStatus status;
    public T data;

    @Override
    public String toString() {
        return "{" +
                "status=" + status +
                ", data=" + data +
                '}';
    }

    public static final int COMMON_SUCCESSFUL = 2000;
    /**
     * Compared with the HTTP status code in ApiClient, not with status.code; COMMON_SUCCESSFUL, by
     * contrast, is compared with status.code in ServiceFirebaseID.
     */
    public static final int UNAUTHORIZED = 401;
    public static final int COMMON_FAILURE = 1000;
    public static final int COMMON_BODY_PARAMS_NOT_SUPPLIED = 102;
    public static final int COMMON_HEADER_PARAMS_NOT_SUPPLIED = 103;
    public static final int COMMON_UNAUTHORIZED = 104;
    public static final int COMMON_SESSION_NOT_FOUND = 105;
    public static final int COMMON_SESSION_IS_INACTIVE = 106;
    public static final int COMMON_LOGIN_NEEDED = 120;
    public static final int REGISTRATION_NUMBER_EXISTS = 210;
    public static final int REGISTRATION_INVALID_NUMBER = 211;
    public static final int REGISTRATION_CAN_NOT_SEND_SMS = 212;
    public static final int VERIFICATION_MOBILE_SEND_SMS_CONSTRAINT = 1004;
    public static final int VERIFICATION_IP_SEND_SMS_CONSTRAINT = 1005;
    public static final int VERIFICATION_SMS_EXPIRED_OR_NOT_VALID = 1006;
    public static final int UPLOAD_INVALID_FILE_FORMAT = 232;
}

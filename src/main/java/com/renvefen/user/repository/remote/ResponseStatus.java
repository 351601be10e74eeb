/*
 * Status block of an ApiResponse: the backend's numeric result code, compared against ApiResponse
 * constants, and its message.
 */
package com.renvefen.user.repository.remote;

public class ResponseStatus {

    public int code;
    public String message;

    @Override
    public String toString() {
        return "{" +
                "countryCode=" + code +
                ", message='" + message + '\'' +
                '}';
    }
}

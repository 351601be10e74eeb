/*
 * An immutable pair of a call's Status and its ApiResponse envelope. Await.reply takes any status
 * other than LOADING, such as SUCCESS or FAILURE, as the outcome.
 */
package com.renvefen.user.repository.remote;

/**
 * One state of an API call: its status and, once answered, the body's envelope.
 */
public class NetworkResponse<T> {

    private final Status status;
    private final ApiResponse<T> apiResponse;

    public NetworkResponse(Status status, ApiResponse<T> apiResponse) {
        this.status = status;
        this.apiResponse = apiResponse;
    }

    public Status getStatus() {
        return status;
    }

    public ApiResponse<T> getApiResponse() {
        return apiResponse;
    }
}

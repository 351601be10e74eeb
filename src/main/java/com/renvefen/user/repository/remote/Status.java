/*
 * States a NetworkResponse can report: LOADING before the reply, then SUCCESS or FAILURE.
 */
package com.renvefen.user.repository.remote;

public enum Status {
    SUCCESS,
    FAILURE,
    LOADING
}

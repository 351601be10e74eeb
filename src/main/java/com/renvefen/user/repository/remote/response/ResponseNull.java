/*
 * Empty type for calls whose data payload carries nothing the app reads.
 */
package com.renvefen.user.repository.remote.response;

public class ResponseNull {
}

/*
 * Data payload of the basic-info reply, holding its fields as a nested ParamBasicInfo object.
 */
package com.renvefen.user.repository.remote.response;

import com.renvefen.user.repository.remote.parameter.ParamBasicInfo;

public class ResponseBasicInfo {
    public ParamBasicInfo paramBasicInfo;

    @Override
    public String toString() {
        return "ResponseBasicInfo{" +
                "paramBasicInfo=" + paramBasicInfo +
                '}';
    }
}

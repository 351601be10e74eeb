/*
 * Body sent to the basic-info endpoint, and also, nested in ResponseBasicInfo, the shape of its
 * reply; the constructor sets appVersion to 1 and the URL strings to empty rather than null.
 */
package com.renvefen.user.repository.remote.parameter;

import com.google.gson.annotations.Expose;

public class ParamBasicInfo {

    public int appVersion;

    @Expose(serialize = false)
    public boolean forceUpdate;

    @Expose(serialize = false)
    public String directUrl;

    @Expose(serialize = false)
    public String googlePlayUrl;

    @Expose(serialize = false)
    public String cafeBazarUrl;

    public ParamBasicInfo() {
        appVersion = 1;
        directUrl = "";
        googlePlayUrl = "";
        cafeBazarUrl = "";
    }

    @Override
    public String toString() {
        return "ParamBasicInfo{" +
                ", appVersion=" + appVersion +
                ", forceUpdate=" + forceUpdate +
                ", directUrl='" + directUrl + '\'' +
                ", googlePlayUrl='" + googlePlayUrl + '\'' +
                ", cafeBazarUrl='" + cafeBazarUrl + '\'' +
                '}';
    }
}

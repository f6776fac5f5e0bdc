/*
 * Jump target parsed from a navTo JSON string: a type, a URI and the parameters.
 */
package com.gartevia.banxia.model.home;

public class NavToBean {
    private String type;
    private String uri;
    private NavToParamsBean params;

    public String getType() {
        return type;
    }

    public String getUri() {
        return uri;
    }

    public NavToParamsBean getParams() {
        return params;
    }

    // Setters: fastjson fills this bean through them when a custom card's JSON is parsed.
    public void setType(String type) {
        this.type = type;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public void setParams(NavToParamsBean params) {
        this.params = params;
    }
}

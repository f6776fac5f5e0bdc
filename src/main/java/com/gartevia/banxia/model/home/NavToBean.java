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
}

/*
 * Server data for OSS uploads: endpoint, bucket, folder, callback URLs and the temporary STS
 * credentials.
 */
package com.gartevia.banxia.model.home;

/**
 * All eight fields are strings that Gson fills from keys of the same names. They have only
 * getters, so the object is read-only after parsing, and any missing key yields null.
 */
public class AppUploadConfigBean {
    private String endpoint;
    private String bucket;
    private String uploadDir;
    private String imageCallbackUrl;
    private String videoCallbackUrl;
    /**
     * accessKeyId, accessKeySecret and securityToken are the temporary credentials, and all three
     * are filled from the same reply.
     */
    private String accessKeyId;
    private String accessKeySecret;
    private String securityToken;

    public String getEndpoint() {
        return endpoint;
    }

    public String getBucket() {
        return bucket;
    }

    public String getUploadDir() {
        return uploadDir;
    }

    public String getImageCallbackUrl() {
        return imageCallbackUrl;
    }

    public String getVideoCallbackUrl() {
        return videoCallbackUrl;
    }

    public String getAccessKeyId() {
        return accessKeyId;
    }

    public String getAccessKeySecret() {
        return accessKeySecret;
    }

    public String getSecurityToken() {
        return securityToken;
    }
}

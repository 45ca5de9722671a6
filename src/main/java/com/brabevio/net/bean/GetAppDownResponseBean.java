/*
 * Response with an error code and one download entry for each of android and ios, each entry
 * holding a version string and a URL.
 */
package com.brabevio.net.bean;

public class GetAppDownResponseBean {
    private int error_code;
    /**
     * Neither entry has an initializer, so either getter can return null.
     */
    private AppDownloadInfo android;
    private AppDownloadInfo ios;

    public int getError_code() {
        return error_code;
    }

    public AppDownloadInfo getAndroid() {
        return android;
    }

    public AppDownloadInfo getIos() {
        return ios;
    }

    public static class AppDownloadInfo {
        private String version;
        private String url;

        public String getVersion() {
            return version;
        }

        public String getUrl() {
            return url;
        }
    }
}

package com.evderen.mediaartron.data.entity;

/**
 * The answer of the update check. It comes without the usual envelope class: status 1 with data
 * means a release is published.
 */
public class AppUpdateData {
    private int status;
    private String message;
    private DataBean data;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public DataBean getData() {
        return data;
    }

    /**
     * The latest release: version is its number to compare with the installed one, versionCode
     * its display name, and comment the release notes.
     */
    public static class DataBean {
        private int version;
        private String versionCode;
        private String installationPackageUrl;
        private String comment;

        public int getVersion() {
            return version;
        }

        public String getVersionCode() {
            return versionCode;
        }

        public String getInstallationPackageUrl() {
            return installationPackageUrl;
        }

        public String getComment() {
            return comment;
        }
    }
}

/*
 * Maps a single-item answer describing a published app version: its code, name, creation date,
 * description, whether it is forced, and its url.
 */
package ir.evbetro.counter.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Responce_Version extends _ResponseModel<Responce_Version.Data> {

    public static class Data {
        @SerializedName("VersionCode")
        @Expose
        private int versionCode;
        @SerializedName("VersionName")
        @Expose
        private String versionName;
        @SerializedName("CreateDate")
        @Expose
        private String createDate;
        @SerializedName("Description")
        @Expose
        private String description;
        @SerializedName("Force")
        @Expose
        private boolean force;
        @SerializedName("Url")
        @Expose
        private String url;

        public int getVersionCode() {
            return versionCode;
        }

        public String getVersionName() {
            return versionName;
        }

        public String getCreateDate() {
            return createDate;
        }

        public String getDescription() {
            return description;
        }

        public boolean isForce() {
            return force;
        }

        public String getUrl() {
            return url;
        }
    }
}

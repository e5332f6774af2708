/*
 * Maps the single-item answer of a sign-in: the user's Token, EnKey, full name and thumbnail.
 */
package ir.evbetro.counter.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Response_Authentication extends _ResponseModel<Response_Authentication.Data> {

    public static class Data {
        @SerializedName("Token")
        @Expose
        private String token;
        @SerializedName("EnKey")
        @Expose
        private String enKey;
        @SerializedName("FullName")
        @Expose
        private String fullName;
        @SerializedName("Thumbnail")
        @Expose
        private String thumbnail;

        public String getToken() {
            return token;
        }

        public String getEnKey() {
            return enKey;
        }

        public String getFullName() {
            return fullName;
        }

        public String getThumbnail() {
            return thumbnail;
        }
    }
}

/*
 * Maps a list answer whose Data items each hold a title, the sender's first and last name, a
 * creation date, a thumbnail and a url. The status fields come from ResponseModel through
 * API_Response.
 */
package ir.evbetro.counter.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Responce_MessageList extends ResponseModel<Responce_MessageList.Data> {

    public static class Data {
        @SerializedName("Title")
        @Expose
        private String title;
        @SerializedName("FirstName")
        @Expose
        private String firstName;
        @SerializedName("LastName")
        @Expose
        private String lastName;
        @SerializedName("ShDateCreated")
        @Expose
        private String shDateCreated;
        @SerializedName("Thumbnail")
        @Expose
        private String thumbnail;
        @SerializedName("Url")
        @Expose
        private String url;

        public String getTitle() {
            return title;
        }

        public String getFirstName() {
            return firstName;
        }

        public String getLastName() {
            return lastName;
        }

        public String getShDateCreated() {
            return shDateCreated;
        }

        public String getThumbnail() {
            return thumbnail;
        }

        public String getUrl() {
            return url;
        }
    }
}

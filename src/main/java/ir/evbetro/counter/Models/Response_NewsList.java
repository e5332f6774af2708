/*
 * Maps a list of news items, each with a title, a Lid, a creation date, a big image and a url, on
 * top of the shared State and Message.
 */
package ir.evbetro.counter.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Response_NewsList extends ResponseModel<Response_NewsList.News> {

    public static class News {
        @SerializedName("Title")
        @Expose
        private String title;
        @SerializedName("Lid")
        @Expose
        private String lid;
        @SerializedName("CreateDate")
        @Expose
        private String createDate;
        @SerializedName("BigImage")
        @Expose
        private String bigImage;
        @SerializedName("Url")
        @Expose
        private String url;

        public String getTitle() {
            return title;
        }

        public String getLid() {
            return lid;
        }

        public String getCreateDate() {
            return createDate;
        }

        public String getBigImage() {
            return bigImage;
        }

        public String getUrl() {
            return url;
        }
    }
}

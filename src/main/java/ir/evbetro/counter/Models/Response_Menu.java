/*
 * Maps a list answer of menu entries, each with a title, an icon string, a numeric type, a url and
 * a Region string.
 */
package ir.evbetro.counter.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Response_Menu extends ResponseModel<Response_Menu.Data> {

    public static class Data {
        @SerializedName("Title")
        @Expose
        private String title;
        @SerializedName("Icon")
        @Expose
        private String icon;
        @SerializedName("TypeID")
        @Expose
        private int typeID;
        @SerializedName("Url")
        @Expose
        private String url;
        /**
         * REGION_MAIN and/or REGION_DRAWER.
         */
        @SerializedName("Region")
        @Expose
        private String region;

        public String getTitle() {
            return title;
        }

        public String getIcon() {
            return icon;
        }

        public int getTypeID() {
            return typeID;
        }

        public String getUrl() {
            return url;
        }

        public String getRegion() {
            return region;
        }
    }
}

/*
 * Gson mapping of one attached document, its Url and its Thumbnail, exposed read-only through
 * getters.
 */
package ir.evbetro.counter.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DocumentModel {

    @SerializedName("Url")
    @Expose
    private String url;
    @SerializedName("Thumbnail")
    @Expose
    private String thumbnail;

    public String getUrl() {
        return url;
    }

    public String getThumbnail() {
        return thumbnail;
    }
}

/*
 * Carries one text value that Gson fills from the JSON key "SenderThumbnail"; no code here sets it
 * otherwise.
 */
package ir.evbetro.counter.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SenderModel {

    @SerializedName("SenderThumbnail")
    @Expose
    private String senderThumbnail;

    public String getSenderThumbnail() {
        return senderThumbnail;
    }
}

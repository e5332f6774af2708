/*
 * Gson mapping of a request type's id and title.
 */
package ir.evbetro.counter.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A ticket's request type; the spinner shows its title.
 */
public class RequestModel {

    @SerializedName("RequestID")
    @Expose
    private Integer requestID;
    @SerializedName("Title")
    @Expose
    private String title;

    public Integer getRequestID() {
        return requestID;
    }

    @Override
    public String toString() {
        // Returns the title, so an ArrayAdapter shows the title for each item.
        return title;
    }
}

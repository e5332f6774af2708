/*
 * Gson-mapped record of a request ID, a title and message text, bound to the JSON keys RequestID,
 * Title and TextMessage, and Serializable.
 */
package ir.evbetro.counter.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CConverseationModel implements Serializable {

    /**
     * This is a primitive int, so a reply without RequestID leaves 0.
     */
    @SerializedName("RequestID")
    @Expose
    private int RequestID;
    @SerializedName("Title")
    @Expose
    private String Title;
    @SerializedName("TextMessage")
    @Expose
    private String TextMessage;

    public Integer getRequestID() {
        return this.RequestID;
    }

    /**
     * Unboxes its argument, so passing null throws a NullPointerException.
     */
    public void setRequestID(Integer requestID) {
        this.RequestID = requestID;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        this.Title = title;
    }

    public String getTextMessage() {
        return TextMessage;
    }

    public void setTextMessage(String TextMessage) {
        this.TextMessage = TextMessage;
    }

}

/*
 * Gson mapping of one ticket message: its text, creation time, thumbnail and a list of attached
 * DocumentModel items.
 */
package ir.evbetro.counter.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One message of a ticket; IsRequest is true for the user's own messages.
 */
public class TicketMessagesModel {

    @SerializedName("IsRequest")
    @Expose
    private boolean isRequest;
    @SerializedName("TextMessage")
    @Expose
    private String textMessage;
    @SerializedName("CreatedAt")
    @Expose
    private String createdAt;
    @SerializedName("Thumbnail")
    @Expose
    private String thumbnail;
    @SerializedName("Documents")
    @Expose
    private List<DocumentModel> documents;

    /**
     * Named getIsRequest rather than isRequest; a missing field reads as false.
     */
    public boolean getIsRequest() {
        return isRequest;
    }

    public String getTextMessage() {
        return textMessage;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public List<DocumentModel> getDocuments() {
        return documents;
    }
}

/*
 * A write-only Gson model: its setters fill the subject, body and categoryID that go out in a
 * request body.
 */
package ir.evbetro.counter.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The message part of a new message (NewMessageModel).
 */
public class Message {

    @SerializedName("subject")
    @Expose
    private String subject;
    @SerializedName("body")
    @Expose
    private String body;
    @SerializedName("categoryID")
    @Expose
    private Integer categoryID;

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public void setCategoryID(Integer categoryID) {
        this.categoryID = categoryID;
    }
}

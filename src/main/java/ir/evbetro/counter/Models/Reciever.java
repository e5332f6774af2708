/*
 * Gson-mapped recipient entry with a title, an object ID and a receiver type ID under lower-camel
 * JSON keys. NewMessageModel holds a list of these.
 */
package ir.evbetro.counter.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Reciever {
    /**
     * The keys here are lower-camel, while RecieverModel uses capitalised ones, so the two classes
     * cannot read the same JSON.
     */
    @SerializedName("title")
    @Expose
    private String title;
    /**
     * Boxed, so absent keys leave null.
     */
    @SerializedName("objectID")
    @Expose
    private Integer objectID;
    @SerializedName("recieverTypeID")
    @Expose
    private Integer recieverTypeID;
    public Integer getObjectID() {
        return objectID;
    }

    public void setObjectID(Integer objectID) {
        this.objectID = objectID;
    }

    public Integer getRecieverTypeID() {
        return recieverTypeID;
    }

    public void setRecieverTypeID(Integer recieverTypeID) {
        this.recieverTypeID = recieverTypeID;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}

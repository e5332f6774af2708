/*
 * Gson-mapped search hit with a receiver ID, a receiver type ID and a title, bound to the keys
 * RecieverID, RecieverTypeID and Title, and Serializable.
 */
package ir.evbetro.counter.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SearchPersonModel implements Serializable {

    /**
     * The key here is RecieverID, whereas RecieverModel names the corresponding ID ObjectID.
     */
    @SerializedName("RecieverID")
    @Expose
    private Integer recieverID;
    /**
     * Boxed, so an absent key gives null rather than 0.
     */
    @SerializedName("RecieverTypeID")
    @Expose
    private Integer recieverTypeID;
    @SerializedName("Title")
    @Expose
    private String title;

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

    public Integer getRecieverID() {
        return recieverID;
    }

    public void setRecieverID(Integer recieverID) {
        this.recieverID = recieverID;
    }

}

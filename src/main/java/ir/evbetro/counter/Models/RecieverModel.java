/*
 * Gson-mapped recipient record with an object ID, a receiver type ID, a PID, a refer ID and a
 * title, and SentModel and SentMessageDeatilsModel hold lists of it. Its keys are capitalised,
 * such as ObjectID and Title, so JSON with lower-camel keys would leave every field null.
 */
package ir.evbetro.counter.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RecieverModel {

    @SerializedName("ObjectID")
    @Expose
    private Integer ObjectID;
    @SerializedName("RecieverTypeID")
    @Expose
    private Integer RecieverTypeID;
    /**
     * PID is a String, while every other ID in this class is an Integer.
     */
    @SerializedName("PID")
    @Expose
    private String PID;
    @SerializedName("ReferID")
    @Expose
    private Integer referID;
    @SerializedName("Title")
    @Expose
    private String title;

    public Integer getReferID() {
        return referID;
    }

    public void setReferID(Integer referID) {
        this.referID = referID;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Integer getObjectID() {
        return ObjectID;
    }

    public void setObjectID(Integer objectID) {
        this.ObjectID = objectID;
    }

    public Integer getRecieverTypeID() {
        return RecieverTypeID;
    }

    /**
     * Assigns without this because the parameter name differs only in case from the field.
     */
    public void setRecieverTypeID(Integer recieverTypeID) {
        RecieverTypeID = recieverTypeID;
    }

    public String getPID() {
        return PID;
    }

    public void setPID(String PID) {
        this.PID = PID;
    }

}

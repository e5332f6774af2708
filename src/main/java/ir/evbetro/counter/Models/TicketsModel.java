/*
 * Holds one conversation record as a plain data object that Gson fills from the JSON keys named in
 * each @SerializedName. @Expose marks every field for both directions when exposure filtering is
 * on. Serializable lets whole objects go through Java serialization streams. The accessors share
 * no logic; each reads or writes one field.
 */
package ir.evbetro.counter.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TicketsModel implements Serializable {

    @SerializedName("ConversationID")
    @Expose
    private Integer conversationID;
    @SerializedName("RegisterID")
    @Expose
    private int registerID;
    @SerializedName("StatusID")
    @Expose
    private Integer statusID;
    @SerializedName("StatusConversation")
    @Expose
    private String statusConversation;
    @SerializedName("Title")
    @Expose
    private String title;
    @SerializedName("CreatedAt")
    @Expose
    private String createdAt;
    @SerializedName("LastMessageData")
    @Expose
    private String lastMessageData;
    /**
     * Gson matches keys case-sensitively, so this field only reads a lowercase lastUpdate key,
     * unlike the capitalised keys around it.
     */
    @SerializedName("lastUpdate")
    @Expose
    private String lastUpdate;
    /**
     * Primitive like registerID, so an absent CountUnSeen key reads as 0.
     */
    @SerializedName("CountUnSeen")
    @Expose
    private int CountUnSeen;

    /**
     * The field is boxed and stays null when the JSON lacks ConversationID; returning int unboxes
     * it, which throws NullPointerException in that case.
     */
    public int getConversationID() {
        return conversationID;
    }

    public void setConversationID(Integer conversationID) {
        this.conversationID = conversationID;
    }

    public String getLastUpdate() {
        return lastUpdate;
    }

    public void setLastUpdate(String lastUpdate) {
        this.lastUpdate = lastUpdate;
    }

    public String getLastMessageData() {
        return lastMessageData;
    }

    public void setLastMessageData(String lastMessageData) {
        this.lastMessageData = lastMessageData;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public String getStatusConversation() {
        return statusConversation;
    }

    public void setStatusConversation(String statusConversation) {
        this.statusConversation = statusConversation;
    }

    public Integer getStatusID() {
        return statusID;
    }

    public void setStatusID(Integer statusID) {
        this.statusID = statusID;
    }

    /**
     * Returns the primitive boxed as an Integer typed Object, so callers must cast before doing
     * arithmetic with it.
     */
    public Object getRegisterID() {
        return registerID;
    }

    public void setRegisterID(int registerID) {
        this.registerID = registerID;
    }

    /**
     * Same boxing as getRegisterID: callers get an Integer behind Object and must cast it to use
     * the count.
     */
    public Object getCountUnSeen() {
        return CountUnSeen;
    }

    public void setCountUnSeen(int countUnSeen) {
        this.CountUnSeen = countUnSeen;
    }

}

/*
 * Gson-mapped outgoing message holding a cartable ID and type, a Message value, a list of Reciever
 * entries, a signed flag and attachment IDs, under lower-camel JSON keys. Unlike most models here,
 * it does not implement Serializable.
 */
package ir.evbetro.counter.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class NewMessageModel {

    @SerializedName("cartableID")
    @Expose
    private Integer cartableID;
    @SerializedName("cartableType")
    @Expose
    private Integer cartableType;
    /**
     * A nested object whose fields are mapped by the Message class itself.
     */
    @SerializedName("message")
    @Expose
    private Message message;
    /**
     * Starts as null, not empty, so it must be set or null-checked before iterating.
     */
    @SerializedName("recievers")
    @Expose
    private List<Reciever> recievers = null;
    /**
     * A boxed Boolean, so an unset flag is null rather than false.
     */
    @SerializedName("signed")
    @Expose
    private Boolean signed;
    /**
     * Typed as List<Object>, so Gson fills it with generic JSON values. Numbers become Double, not
     * Integer.
     */
    @SerializedName("attachmentIDs")
    @Expose
    private List<Object> attachmentIDs = null;

    public Message getMessage() {
        return message;
    }

    public void setMessage(Message message) {
        this.message = message;
    }

    public List<Reciever> getRecievers() {
        return recievers;
    }

    public void setRecievers(List<Reciever> recievers) {
        this.recievers = recievers;
    }

    public Boolean getSigned() {
        return signed;
    }

    public void setSigned(Boolean signed) {
        this.signed = signed;
    }

    public List<Object> getAttachmentIDs() {
        return attachmentIDs;
    }

    public void setAttachmentIDs(List<Object> attachmentIDs) {
        this.attachmentIDs = attachmentIDs;
    }

    public Integer getCartableID() {
        return cartableID;
    }

    public void setCartableID(Integer cartableID) {
        this.cartableID = cartableID;
    }

    public Integer getCartableType() {
        return cartableType;
    }

    public void setCartableType(Integer cartableType) {
        this.cartableType = cartableType;
    }

}

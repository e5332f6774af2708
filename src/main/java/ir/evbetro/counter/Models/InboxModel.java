/*
 * Gson-mapped inbox row in which each field binds to the JSON key in its SerializedName, and
 * Expose marks the field for a Gson that is set to honour only exposed fields. Every field is a
 * boxed type or a String, so any key absent from a reply leaves null rather than 0. Dates arrive
 * as strings and are kept unparsed. The class is Serializable, so a row can be passed whole
 * through Java serialization.
 */
package ir.evbetro.counter.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class InboxModel implements Serializable {

    /**
     * A boxed Integer, so unboxing it to int while the key was absent throws a
     * NullPointerException.
     */
    @SerializedName("MessageID")
    @Expose
    private Integer messageID;
    @SerializedName("Summary")
    @Expose
    private String summary;
    @SerializedName("Number")
    @Expose
    private String number;
    /**
     * Kept as the raw string from JSON, since nothing here parses or checks the date format.
     */
    @SerializedName("CreateDate")
    @Expose
    private String createDate;
    @SerializedName("LastModify")
    @Expose
    private String lastModify;
    /**
     * A missing or JSON-null ReferID stays null, so callers must check it before using it as an
     * int.
     */
    @SerializedName("ReferID")
    @Expose
    private Integer referID;
    @SerializedName("WriterName")
    @Expose
    private String writerName;
    @SerializedName("Sender")
    @Expose
    private String sender;
    @SerializedName("Subject")
    @Expose
    private String subject;
    /**
     * A status code arrives as a number, and the class defines no mapping of its values.
     */
    @SerializedName("StatusID")
    @Expose
    private Integer statusID;
    @SerializedName("ReferDate")
    @Expose
    private String referDate;
    /**
     * Stores whatever string the reply sends for the thumbnail, and nothing here decodes or loads
     * it.
     */
    @SerializedName("SenderThumbnail")
    @Expose
    private String senderThumbnail;
    /**
     * The key is lower-camel allRow, unlike the capitalised keys around it. Gson matches names
     * case-sensitively, so a reply key AllRow would not bind.
     */
    @SerializedName("allRow")
    @Expose
    private Integer allRow;

    public Integer getMessageID() {
        return messageID;
    }

    public void setMessageID(Integer messageID) {
        this.messageID = messageID;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getLastModify() {
        return lastModify;
    }

    public void setLastModify(String lastModify) {
        this.lastModify = lastModify;
    }

    public Integer getReferID() {
        return referID;
    }

    public void setReferID(Integer referID) {
        this.referID = referID;
    }

    public String getWriterName() {
        return writerName;
    }

    public void setWriterName(String writerName) {
        this.writerName = writerName;
    }

    public String getSender() {
        return sender;
    }

    public void setSender(String sender) {
        this.sender = sender;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public Integer getStatusID() {
        return statusID;
    }

    public void setStatusID(Integer statusID) {
        this.statusID = statusID;
    }

    public String getReferDate() {
        return referDate;
    }

    public void setReferDate(String referDate) {
        this.referDate = referDate;
    }

    public String getSenderThumbnail() {
        return senderThumbnail;
    }

    public void setSenderThumbnail(String senderThumbnail) {
        this.senderThumbnail = senderThumbnail;
    }


    public Integer getAllRow() {
        return allRow;
    }

    public void setAllRow(Integer allRow) {
        this.allRow = allRow;
    }

}

/*
 * Gson-mapped row of a sent-messages list holding a number, dates, refer data, writer, recipient
 * count and list, subject and a summary, each bound to the JSON key in its SerializedName.
 * Compared with SentMessageDeatilsModel, it carries Summary instead of Body and has no sender,
 * attachments, signers or footnote. Boxed fields leave null for absent keys, and the Recievers
 * list starts as null, not empty. The class is Serializable, but serializing a row whose list is
 * filled also needs the list's elements to be Serializable.
 */
package ir.evbetro.counter.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class SentModel  implements Serializable{

    @SerializedName("MessageID")
    @Expose
    private Integer messageID;
    /**
     * A summary only. The full text sits in SentMessageDeatilsModel as Body.
     */
    @SerializedName("Summary")
    @Expose
    private String summary;
    @SerializedName("Number")
    @Expose
    private String number;
    /**
     * Kept as the raw date string from JSON, with no parsing.
     */
    @SerializedName("CreateDate")
    @Expose
    private String createDate;
    @SerializedName("LastModify")
    @Expose
    private String lastModify;
    /**
     * Boxed, so a missing ReferID stays null, and unboxing it to int throws.
     */
    @SerializedName("ReferID")
    @Expose
    private Integer referID;
    @SerializedName("WriterName")
    @Expose
    private String writerName;
    /**
     * The reported count is kept apart from the Recievers list, and nothing here makes the two
     * agree.
     */
    @SerializedName("RecieversCount")
    @Expose
    private Integer recieversCount;
    /**
     * The elements are RecieverModel, with capitalised keys such as ObjectID and Title.
     */
    @SerializedName("Recievers")
    @Expose
    private List<RecieverModel> recievers = null;
    @SerializedName("Subject")
    @Expose
    private String subject;
    @SerializedName("ReferDate")
    @Expose
    private String referDate;
    /**
     * The key is lower-camel allRow, and because JSON names match case-sensitively, AllRow would
     * not bind.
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

    public Integer getRecieversCount() {
        return recieversCount;
    }

    public void setRecieversCount(Integer recieversCount) {
        this.recieversCount = recieversCount;
    }

    public List<RecieverModel> getRecievers() {
        return recievers;
    }

    public void setRecievers(List<RecieverModel> recievers) {
        this.recievers = recievers;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getReferDate() {
        return referDate;
    }

    public void setReferDate(String referDate) {
        this.referDate = referDate;
    }

    public Integer getAllRow() {
        return allRow;
    }

    public void setAllRow(Integer allRow) {
        this.allRow = allRow;
    }

}

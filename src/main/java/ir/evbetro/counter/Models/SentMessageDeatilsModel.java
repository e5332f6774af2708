/*
 * Gson-mapped detail view of a sent message: its body, number and dates, refer data, writer,
 * sender, recipients, attachments, signers, subject and footnote. Nested values are typed where
 * the class knows their shape, SenderModel for Sender and a RecieverModel list for Recievers.
 * Otherwise they are left as Object or List<Object>, which Gson fills with generic maps, lists,
 * strings, numbers or booleans. Every field is a reference, so any key absent from the reply
 * leaves null. Java serialization of an instance also needs every non-null nested value to be
 * Serializable.
 */
package ir.evbetro.counter.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class SentMessageDeatilsModel implements Serializable {

    @SerializedName("MessageID")
    @Expose
    private Integer messageID;
    /**
     * Holds the full text, where SentModel and InboxModel carry only a Summary.
     */
    @SerializedName("Body")
    @Expose
    private String body;
    @SerializedName("Number")
    @Expose
    private String number;
    /**
     * Dates stay as the raw strings from JSON, and nothing here parses them.
     */
    @SerializedName("CreateDate")
    @Expose
    private String createDate;
    @SerializedName("LastModify")
    @Expose
    private String lastModify;
    @SerializedName("ReferID")
    @Expose
    private Integer referID;
    @SerializedName("WriterName")
    @Expose
    private String writerName;
    /**
     * Arrives as a number, not a boolean, so callers compare its value instead of testing it as a
     * flag, and they must check it for null first.
     */
    @SerializedName("CanEdit")
    @Expose
    private Integer canEdit;
    /**
     * Sent separately from the Recievers list, and nothing here keeps the count and the list's
     * size in step.
     */
    @SerializedName("RecieversCount")
    @Expose
    private Integer recieversCount;
    /**
     * Stays null, not an empty list, when the key is absent. Elements arrive as generic JSON
     * values.
     */
    @SerializedName("Attachments")
    @Expose
    private List<Object> attachments = null;
    /**
     * Typed as Object, so Gson stores a map for a JSON object, a list for an array, a primitive
     * value, or null.
     */
    @SerializedName("Signers")
    @Expose
    private Object signers;
    @SerializedName("Sender")
    @Expose
    private SenderModel sender;
    /**
     * The elements use RecieverModel, whose keys are capitalised, such as ObjectID and Title.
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
     * Typed as Object like Signers, so callers must check the runtime type before casting.
     */
    @SerializedName("Footnote")
    @Expose
    private Object footnote;
    /**
     * The key is lower-camel allRow, and a differently cased key in the reply would leave this
     * null.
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

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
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

    public Integer getCanEdit() {
        return canEdit;
    }

    public void setCanEdit(Integer canEdit) {
        this.canEdit = canEdit;
    }

    public Integer getRecieversCount() {
        return recieversCount;
    }

    public void setRecieversCount(Integer recieversCount) {
        this.recieversCount = recieversCount;
    }

    public List<Object> getAttachments() {
        return attachments;
    }

    public void setAttachments(List<Object> attachments) {
        this.attachments = attachments;
    }

    public Object getSigners() {
        return signers;
    }

    public void setSigners(Object signers) {
        this.signers = signers;
    }

    public SenderModel getSender() {
        return sender;
    }

    public void setSender(SenderModel sender) {
        this.sender = sender;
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

    public Object getFootnote() {
        return footnote;
    }

    public void setFootnote(Object footnote) {
        this.footnote = footnote;
    }

    public Integer getAllRow() {
        return allRow;
    }

    public void setAllRow(Integer allRow) {
        this.allRow = allRow;
    }

}

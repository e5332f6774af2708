/*
 * Gson-mapped meeting entry that binds each field to the JSON key named in its SerializedName and
 * marks it with Expose. It holds two identifiers, a role ID and role title, a meeting title, a
 * count, descriptions and a url. All fields are boxed types or strings, so absent keys leave null.
 * The class is Serializable, so an instance can be passed whole through Java serialization.
 */
package ir.evbetro.counter.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class MeetingModel implements Serializable {

    /**
     * MID is an Integer while MeetingID is a String. They are separate JSON keys and are never
     * derived from each other.
     */
    @SerializedName("MID")
    @Expose
    private Integer mID;
    @SerializedName("MeetingID")
    @Expose
    private String meetingID;
    @SerializedName("MeetingRoleID")
    @Expose
    private Integer meetingRoleID;
    @SerializedName("MeetingRoleTitle")
    @Expose
    private String meetingRoleTitle;
    @SerializedName("MeetingTitle")
    @Expose
    private String meetingTitle;
    /**
     * Boxed, so a reply without CountMeeting yields null rather than 0, and unboxing it would
     * throw.
     */
    @SerializedName("CountMeeting")
    @Expose
    private Integer countMeeting;
    @SerializedName("Descriptions")
    @Expose
    private String descriptions;
    /**
     * The lower-case key url differs from the capitalised keys above, and Gson matches names
     * case-sensitively.
     */
    @SerializedName("url")
    @Expose
    private String url;

    /**
     * The getter is named getMID to match the JSON key, while the field itself is mID.
     */
    public Integer getMID() {
        return mID;
    }

    public void setMID(Integer mID) {
        this.mID = mID;
    }

    public String getMeetingID() {
        return meetingID;
    }

    public void setMeetingID(String meetingID) {
        this.meetingID = meetingID;
    }

    public Integer getMeetingRoleID() {
        return meetingRoleID;
    }

    public void setMeetingRoleID(Integer meetingRoleID) {
        this.meetingRoleID = meetingRoleID;
    }

    public String getMeetingRoleTitle() {
        return meetingRoleTitle;
    }

    public void setMeetingRoleTitle(String meetingRoleTitle) {
        this.meetingRoleTitle = meetingRoleTitle;
    }

    public String getMeetingTitle() {
        return meetingTitle;
    }

    public void setMeetingTitle(String meetingTitle) {
        this.meetingTitle = meetingTitle;
    }

    public Integer getCountMeeting() {
        return countMeeting;
    }

    public void setCountMeeting(Integer countMeeting) {
        this.countMeeting = countMeeting;
    }

    public String getDescriptions() {
        return descriptions;
    }

    public void setDescriptions(String descriptions) {
        this.descriptions = descriptions;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

}

/*
 * Maps the status part that every answer shares: a numeric State and a Message with a title and a
 * body, both filled by Gson.
 */
package ir.evbetro.counter.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The server's answer: State 1 is success, 0 a refusal described by Message, -1 an invalid token.
 */
public class API_Response {

    /**
     * If State is missing, it stays 0 after parsing and reads like a refusal.
     */
    @SerializedName("State")
    @Expose
    private int state;
    /**
     * Null when the answer carries no Message.
     */
    @SerializedName("Message")
    @Expose
    private ResponseMessage message;

    public int getState() {
        return state;
    }

    public ResponseMessage getMessage() {
        return message;
    }

    public static class ResponseMessage {
        @SerializedName("Title")
        @Expose
        private String title;
        @SerializedName("Body")
        @Expose
        private String body;

        public String getTitle() {
            return title;
        }

        public String getBody() {
            return body;
        }
    }
}

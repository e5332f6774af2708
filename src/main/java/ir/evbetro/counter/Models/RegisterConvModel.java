/*
 * Gson-mapped pair of a conversation ID and a register ID. Both are primitive ints, so missing
 * keys read as 0.
 */
package ir.evbetro.counter.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class RegisterConvModel implements Serializable {

    @SerializedName("ConversationID")
    @Expose
    private int ConversationID;
    @SerializedName("RegisterID")
    @Expose
    private int RegisterID;

    /**
     * Returns the int boxed. setConversationID unboxes its argument, so passing null there throws
     * a NullPointerException.
     */
    public Integer getConversationID() {
        return this.ConversationID;
    }

    public void setConversationID(Integer ConversationID) {
        this.ConversationID = ConversationID;
    }

    public int getRegisterID() {
        return RegisterID;
    }

    public void setRegisterID(int RegisterID) {
        this.RegisterID = RegisterID;
    }

}

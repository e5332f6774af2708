/*
 * Holds the boolean Result of a token check; a missing field reads as false.
 */
package ir.evbetro.counter.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TokenModel {

    @SerializedName("Result")
    @Expose
    private boolean result;

    public boolean getResult() {
        return result;
    }
}

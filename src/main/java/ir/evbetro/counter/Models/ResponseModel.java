package ir.evbetro.counter.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * An answer holding a list of data items.
 */
public class ResponseModel<T> extends API_Response {

    @SerializedName("Data")
    @Expose
    private List<T> data;

    public List<T> getData() {
        return data;
    }
}

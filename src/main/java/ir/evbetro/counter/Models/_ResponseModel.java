/*
 * The shared status fields plus a single Data object of type T; ResponseModel is the list form.
 */
package ir.evbetro.counter.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * An answer holding one data item.
 */
public class _ResponseModel<T> extends API_Response {

    @SerializedName("Data")
    @Expose
    private T data;

    public T getData() {
        return data;
    }
}

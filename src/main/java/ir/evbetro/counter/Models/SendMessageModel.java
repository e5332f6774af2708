/*
 * Plain holder of a conversation ID and message text. It has no Gson annotations, so default
 * serialization uses the field names ConvID and TextMessage.
 */
package ir.evbetro.counter.Models;

public class SendMessageModel  {

    private int ConvID;
    private String TextMessage;

    public String getTextMessage() {
        return TextMessage;
    }

    public void setTextMessage(String TextMessage) {
        this.TextMessage = TextMessage;
    }

    public int getConvID() {
        return ConvID;
    }

    public void setConvID(int ConvID) {
        this.ConvID = ConvID;
    }

}

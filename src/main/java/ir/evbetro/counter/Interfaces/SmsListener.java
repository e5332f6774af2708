/*
 * Callback interface that receives the text of one incoming message.
 */
package ir.evbetro.counter.Interfaces;

public interface SmsListener {
    void messageReceived(String messageText);
}

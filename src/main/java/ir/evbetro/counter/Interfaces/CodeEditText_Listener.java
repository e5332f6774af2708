/*
 * Callback interface that hands one received code string to its implementer.
 */
package ir.evbetro.counter.Interfaces;

public interface CodeEditText_Listener {
    void CodeReceived(String Uniquie_Code);
}

/*
 * Callback interface taking a single flag to enable or disable a drawer.
 */
package ir.evbetro.counter.Interfaces;

public interface DrawerLocker {
    void setDrawerEnabled(boolean enabled);
}

/*
 * Empty ViewModel that adds no state or methods to its base class.
 */
package ir.evbetro.counter.Fragments;

import androidx.lifecycle.ViewModel;

public class NfcViewModel extends ViewModel {

}

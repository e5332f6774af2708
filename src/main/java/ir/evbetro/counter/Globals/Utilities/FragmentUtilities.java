/*
 * Replaces whatever is in the activity's frmContainer with a new fragment built from a class name.
 * The caller can optionally empty the back stack first or record the change on it.
 */
package ir.evbetro.counter.Globals.Utilities;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import ir.evbetro.counter.R;

public class FragmentUtilities {

    /**
     * Shows the fragment of the given class name in the activity's frmContainer.
     */
    public static void ShowFragement(Context context, String fragmentClassName, boolean addToBackStack, boolean clearBackStack, Bundle args) {
        // The context must be a FragmentActivity, or this cast throws.
        FragmentManager fm = ((FragmentActivity) context).getSupportFragmentManager();
        if (clearBackStack) {
            // A null name with INCLUSIVE pops every entry, so the back stack is empty before the
            // new fragment goes in.
            fm.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
        // The class name must resolve through the context's class loader.
        Fragment fragment = fm.getFragmentFactory().instantiate(context.getClassLoader(), fragmentClassName);
        fragment.setArguments(args);
        FragmentTransaction transaction = fm.beginTransaction().replace(R.id.frmContainer, fragment);
        if (addToBackStack) {
            // The class name doubles as the name of the back-stack entry.
            transaction.addToBackStack(fragmentClassName);
        }
        transaction.commit();
    }
}

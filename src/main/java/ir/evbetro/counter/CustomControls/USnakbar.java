/*
 * Builds a Snackbar whose built-in text is hidden and replaced by a custom view with the message
 * and a white action label that dismisses it. make() must run before Show(), because Show()
 * displays the Snackbar stored by the latest make() call in a static field. Only one pending
 * snackbar is held at a time.
 */
package ir.evbetro.counter.CustomControls;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.google.android.material.snackbar.Snackbar;

import ir.evbetro.counter.App.AppController;
import ir.evbetro.counter.R;

public class USnakbar {
   public static USnakbar uSnakbar;
    View view;
    /**
     * Static, so each make() replaces the previous Snackbar, and Show() always shows the most
     * recent one.
     */
    static Snackbar snackbar;
    OnSetActionSnakbarlListener listner;
    public USnakbar(View view) {
        this.view = view;
    }

    public static USnakbar make(View view, String message, int duration, String actionText) {  snackbar=Snackbar.make(view, message, duration);
        Snackbar.SnackbarLayout layout = (Snackbar.SnackbarLayout)snackbar.getView();
        TextView textView=(TextView) layout.findViewById(R.id.snackbar_text);
        // INVISIBLE hides the built-in text but keeps its space in the layout, unlike GONE.
        textView.setVisibility(View.INVISIBLE);
        LayoutInflater inflater = AppController.getLayoutInflater();
        View snackView = inflater.inflate(R.layout.my_snackbar, null);
        TextView textViewTop = (TextView) snackView.findViewById(R.id.text);
        TextView actontext = snackView.findViewById(R.id.actiontext);
        actontext.setText(actionText);
        actontext.setTextColor(Color.WHITE);
        // The listener reads the static field when tapped, so it dismisses whichever Snackbar is
        // stored at that moment.
        actontext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                snackbar.dismiss();
            }
        });
        textViewTop.setText(message);
        // Index 0 places the custom view before the Snackbar's own children.
        layout.addView(snackView, 0);
        // The returned wrapper holds only the view; all display state stays in the static snackbar
        // field.
        uSnakbar = new USnakbar(view);
        return  uSnakbar;
    }
    public static USnakbar Show ()
    {snackbar.show();
    return  uSnakbar;
    }
    public interface OnSetActionSnakbarlListener{
        public Snackbar onSetaction(Snackbar snackbar, String actionText);
    }
}

/*
 * Shows a short, centered toast with a custom layout, using the application-wide inflater and
 * context so callers need no Activity.
 */
package ir.evbetro.counter.CustomControls;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import ir.evbetro.counter.App.AppController;
import ir.evbetro.counter.R;

public class ToastHelper extends AppCompatActivity {
  /**
   * The view is inflated with a null parent, the message is put in its text view, and the toast is
   * centered with zero x and y offsets.
   */
  public static void displayToast(String message){
      LayoutInflater inflater = AppController.getLayoutInflater();
      View toastView = inflater.inflate(R.layout.custom_toast_view, null);
      TextView txtmessage = toastView.findViewById(R.id.customToastText);
      Toast toast = new Toast(AppController.getContext());
      txtmessage.setText(message);
      toast.setView(toastView);
      toast.setDuration(Toast.LENGTH_SHORT);
      toast.setGravity(Gravity.CENTER, 0, 0);
      toast.show();
  }
  public static void displayToast0(String message){


   }

}

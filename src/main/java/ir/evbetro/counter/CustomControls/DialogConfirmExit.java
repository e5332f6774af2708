/*
 * Confirms logout and, on OK, POSTs an empty JSON body to the token-expiry endpoint while a
 * blocking progress dialog is shown. On success it clears the stored authentication flag, token
 * and encryption key, then finishes the host activity and closes itself. On failure it only hides
 * the progress and shows a connection-error toast, so the dialog stays open for another try.
 * onResume sizes the dialog window each time it becomes visible.
 */
package ir.evbetro.counter.CustomControls;

import android.app.ProgressDialog;
import android.graphics.Point;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import com.android.volley.Request;
import com.android.volley.VolleyError;

import ir.evbetro.counter.Globals.Global;
import ir.evbetro.counter.Globals.Preferences;
import ir.evbetro.counter.Globals.Utilities.VolleyUtilities;
import ir.evbetro.counter.R;

import org.json.JSONObject;

public class DialogConfirmExit extends DialogFragment {
    Spinner spRequests;
    ToastHelper toastHelper=new ToastHelper();

    public DialogConfirmExit() {
    }

     /**
      * The fragment gets an empty argument Bundle, so nothing is read back in onCreate.
      */
     public static DialogConfirmExit newInstance() {
        Bundle args = new Bundle();
        DialogConfirmExit fragment = new DialogConfirmExit();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because DialogFragment places the returned view into its own
        // dialog window.
        View rootview = inflater.inflate(R.layout.dialog_confirm_exit, container, false);

        Button btnOk = (Button) rootview.findViewById(R.id.btn_exitconfirm_ok);
        Button btncancle = (Button) rootview.findViewById(R.id.btn_exitconfirm_cancle);
        //lisener


        btncancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogConfirmExit.this.dismiss();
            }
        });
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The progress dialog cannot be cancelled by the user; each callback path below
                // dismisses it.
                final ProgressDialog pDialog = new ProgressDialog(getActivity());
                pDialog.setMessage(getResources().getString(R.string.msg_connecting_to_server));
                pDialog.setCancelable(false);
                pDialog.show();
                VolleyUtilities.GetResponse(Request.Method.POST, "http://api.example/App/SetTokenExpired", new JSONObject(), new VolleyUtilities.VolleyCallback() {
                    @Override
                    public void onSuccessResponse(JSONObject result) {
                        Log.i(Global.Tag, "Token Expired");
                        // Clearing the flag, token and key first means anything started after
                        // finish() sees a logged-out user.
                        Preferences.SetUser_IsAuthenticated(false);
                        Preferences.setUserToken(null);
                        Preferences.setUserEncKey(null);
                        pDialog.dismiss();
                        // finish() on the host activity comes before the dialog's own dismiss, so
                        // both close on success.
                        getActivity().finish();
                        DialogConfirmExit.this.dismiss();
                    }

                    @Override
                    public void onError(VolleyError error) {
                        Log.i(Global.Tag, "Error Token Expire");
                        pDialog.dismiss();
                        Toast.makeText(getActivity(), getResources().getText(R.string.error_in_connection), Toast.LENGTH_LONG).show();
                    }
                });
            }
        });
        return rootview;
    }

    @Override
    public void onResume() {

        // The window only exists once the dialog is created, so sizing is done here rather than in
        // onCreateView; for a 1080 px wide screen the width becomes (int)(1080 * 0.9) = 972 px,
        // with height wrapping the content.
        Window window = getDialog().getWindow();
        Point size = new Point();
        // Store dimensions of the screen in `size`
        Display display = window.getWindowManager().getDefaultDisplay();
        display.getSize(size);
        window.setLayout((int) (size.x * 0.9), WindowManager.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);
        window.setBackgroundDrawableResource(R.drawable.dialog_rounded);
        super.onResume();
    }
}

/*
 * Shows a generated code on screen. onCreateView inflates the layout, and initialize asks
 * Security.GenerateCode2 for a code and writes it into a TextView. A code is produced once per
 * view creation, so it changes only when the view is rebuilt.
 */
package ir.evbetro.counter.Fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import ir.evbetro.counter.Globals.Security;
import ir.evbetro.counter.R;

public class TemporaryPassword_Fragment extends BaseFragment {

    private View view;
    private TextView tvTemporaryPassword;


    public TemporaryPassword_Fragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_temporary_password, container, false);
        initialize();
        return view;
    }

    private void initialize () {
        tvTemporaryPassword = (TextView) view.findViewById(R.id.tvTemporaryPassword);
        // Starts empty, so if generation throws, the TextView shows an empty string and no
        // exception leaves onCreateView.
        String pass = "";

        try {
            pass = Security.GenerateCode2();
        } catch (Exception ex) {

        }

        tvTemporaryPassword.setText(pass);
    }

}

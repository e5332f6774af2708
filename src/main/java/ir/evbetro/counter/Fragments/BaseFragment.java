package ir.evbetro.counter.Fragments;

import androidx.fragment.app.Fragment;

import ir.evbetro.counter.MainActivity;

/**
 * A screen of the signed-in app inside MainActivity: it shows the app bar's menu button, which the
 * update screen hides.
 */
public class BaseFragment extends Fragment {

    @Override
    public void onResume() {
        super.onResume();
        ((MainActivity) getActivity()).SetMenuButton_Visible(true);
    }
}

/*
 * Builds a row of single-character EditText boxes for entering a short code and reports the joined
 * text once every box is filled. initViews creates the boxes, tags them Code0, Code1 and so on in
 * order, and links neighbours through focus ids: nextFocusUp leads to the next box and
 * nextFocusDown back to the previous one. Typing moves focus forward in onTextChanged, and a
 * delete in an empty box steps back through the key listener. afterTextChanged reads every box
 * with GetCode and calls the static listener that bindListener sets for all instances.
 */
package ir.evbetro.counter.VILib;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatEditText;

import ir.evbetro.counter.Globals.Global;
import ir.evbetro.counter.Interfaces.CodeEditText_Listener;
import ir.evbetro.counter.R;

import java.util.concurrent.atomic.AtomicInteger;

public class CodeEditText extends LinearLayout implements TextWatcher, View.OnFocusChangeListener {

    /**
     * Parent of the boxes; GetCode and SetCode walk its children by index.
     */
    private LinearLayout CodeLayout;
    /**
     * initViews replaces this default with 5 before building any box, so each instance gets five
     * boxes and a five-character code completes it.
     */
    private int CodeChildCount = 6;
    private View view;
    private EditText edit_text;
    /**
     * Static, so one listener serves every CodeEditText, and the latest bindListener call wins.
     */
    private static CodeEditText_Listener codeEditText_listener;

    public CodeEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(attrs);
    }

    public CodeEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initViews(attrs);
    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        Log.i(Global.Tag, "onTextChanged: " + s);
        Log.i(Global.Tag, "Length: " + s.length());
        // The casts expect the focused direct child to be a LinearLayout whose focused child is
        // the box being typed in. The last box has no nextFocusUp id, so findViewById returns null
        // and focus stays put.
        if (s.length() > 0) {
            LinearLayout codeRow = (LinearLayout) getFocusedChild();
            EditText et = (EditText) codeRow.getFocusedChild();
            View NextChild = findViewById(et.getNextFocusUpId());
            if (NextChild != null) {
                NextChild.requestFocus();
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

        String strCode = GetCode();
        // This fires on every edit while all boxes are full, and bindListener must have run by then.
        if (strCode.length() == CodeChildCount) {

            Log.i(Global.Tag, "Length : " + strCode.length());
            codeEditText_listener.CodeReceived(strCode);

        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {

    }

    /**
     * One counter shared by all instances, starting at 1.
     */
    private static final AtomicInteger sNextGeneratedId = new AtomicInteger(1);

    private void initViews(AttributeSet attrs) {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        CodeLayout = (LinearLayout) inflater.inflate(R.layout.code_layout, this, true).findViewById(R.id.code_layout);

        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.CodeEditText);

        CodeChildCount = 5;

        typedArray.recycle();

        View prevChild = null;

        for (int i = 0; i < CodeChildCount; i++) {
            View Child = inflater.inflate(R.layout.code_child, CodeLayout, false);
            // Unique ids matter because the focus links below and findViewById in the listeners
            // address boxes by id.
            Child.setId(generateViewId());
            // GetCode and SetCode find boxes by this tag, so tag order defines character order.
            Child.setTag("Code" + i);

            Child.setFocusable(true);
            Child.setOnFocusChangeListener(this);
            ((EditText) Child).addTextChangedListener(this);
            Child.setFocusableInTouchMode(true);
            // On delete in an empty box, clear the previous box and move focus back to it
            Child.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    Log.i("codeinput", keyCode + " - " + event);
                    EditText etView = (EditText) v;
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        // nextFocusDownId points to the previous box; the first box has none, so
                        // et is null and the delete is ignored here.
                        EditText et = findViewById(etView.getNextFocusDownId());
                        if (et != null) {
                            Boolean isBoxEmpty = TextUtils.isEmpty(etView.getText());
                            if (keyCode == KeyEvent.KEYCODE_DEL && isBoxEmpty) {
                                et.setText("");
                                et.requestFocus();
                            }
                        }
                    }
                    // Returning false leaves the key unconsumed, so the EditText still handles the
                    // delete itself.
                    return false;
                }
            });


            // Appending at the end keeps child index order equal to tag order.
            CodeLayout.addView(Child, CodeLayout.getChildCount());

            // With boxes Code0 to Code4, Code2 ends up with down set to Code1 and up set to Code3.
            if (prevChild != null) {
                Child.setNextFocusDownId(prevChild.getId());
                prevChild.setNextFocusUpId(Child.getId());
            }
            prevChild = Child;

        }

    }

    /**
     * Generate a value suitable for use in {@link #setId(int)}.
     * This value will not collide with ID values generated at build time by aapt for R.id.
     *
     * @return a generated ID value
     */
    public static int generateViewId() {

        for (; ; ) {
            final int result = sNextGeneratedId.get();
            // aapt-generated IDs have the high byte nonzero; clamp to the range under that.
            int newValue = result + 1;
            if (newValue > 0x00FFFFFF) newValue = 1; // Roll over to 1, not 0.
            // If another thread moved the counter between get and compareAndSet, the loop retries
            // with the new value, so no two callers receive the same id.
            if (sNextGeneratedId.compareAndSet(result, newValue)) {
                return result;
            }
        }
    }

    public String GetCode() {
        String codeResult = "";
        // A box that is missing or not an AppCompatEditText is skipped: the exception is caught
        // and logged, and the result is shorter.
        for (int i = 0; i < CodeLayout.getChildCount(); i++) {
            try {
                AppCompatEditText et = (AppCompatEditText) CodeLayout.findViewWithTag("Code" + i);
                if (et != null) {
                    codeResult += et.getText();
                }
            } catch (Exception ex) {
                Log.i(Global.Tag, ex.getMessage());
            }
        }

        return codeResult;
    }

    public void SetCode(String code) {
        for (int i = 0; i < CodeLayout.getChildCount(); i++) {
            try {
                // A code shorter than the box count makes substring throw for the remaining boxes,
                // which are left unchanged, so "123" fills only the first three. Extra characters
                // are ignored. Each setText fires the text watcher, so filling the last box can
                // trigger CodeReceived.
                String number = code.substring(i, i + 1);
                AppCompatEditText et = (AppCompatEditText) CodeLayout.findViewWithTag("Code" + i);
                if (et != null) {
                    et.setText(number);
                }
            } catch (Exception ex) {
                Log.i(Global.Tag, ex.getMessage());
            }
        }
    }

    /**
     * Must run before the user completes a code; the listener is stored statically for all
     * instances.
     */
    public static void bindListener(CodeEditText_Listener listener) {
        codeEditText_listener = listener;
    }

}

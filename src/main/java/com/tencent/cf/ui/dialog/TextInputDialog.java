/*
 * Shows a single-field input dialog. Each show method stores a request code, a starting text and a
 * listener, shows the dialog, then sets the title, hint, text and input type. Every text change
 * goes live to the listener with the request code. OK copies the field into inputText, while
 * Cancel leaves the starting text there. After dismissal, callers read the result through
 * getInputText and getRequestCode.
 */
package com.tencent.cf.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.tencent.cf.R;

public final class TextInputDialog extends Dialog implements TextWatcher,
        View.OnClickListener {
    private TextView titleView;
    private EditText inputView;

    private int requestCode;
    private String inputText;
    private TextEditListener listener;

    public TextInputDialog(Context context) {
        super(context, R.style.MyDialog);
    }

    private void showInput(int requestCode, String title, String inputText,
            TextEditListener listener, int inputType, String hint) {
        this.requestCode = requestCode;
        this.inputText = inputText;
        this.listener = listener;

        // Shown before the views are touched, because titleView and inputView are only set in
        // onCreate, which the first show runs.
        super.show();
        titleView.setText(title);
        inputView.setHint(hint);
        // setText fires afterTextChanged, so the listener already gets the starting text under the
        // new request code. That is why the fields are stored above first.
        inputView.setText(this.inputText);
        inputView.setRawInputType(inputType);
        // Puts the cursor at the end, e.g. after "abc" at index 3. This is skipped for null or
        // empty text.
        if (!TextUtils.isEmpty(this.inputText)) {
            inputView.setSelection(this.inputText.length());
        }
    }

    public final String getInputText() {
        return inputText;
    }

    public final void showTextInputType(int requestCode, String inputText,
            TextEditListener listener, int inputType, String hint) {
        showInput(requestCode, null, inputText, listener, inputType, hint);
    }

    public final void showTextInput(int requestCode, String inputText,
            TextEditListener listener, String hint) {
        showTextInputType(requestCode, inputText, listener,
                InputType.TYPE_CLASS_TEXT, hint);
    }

    public final void showTitledInput(String title, String inputText,
            TextEditListener listener, String hint) {
        // A titled input always uses request code 0 and plain text input.
        showInput(0, title, inputText, listener, InputType.TYPE_CLASS_TEXT,
                hint);
    }

    /**
     * Reports every change, including typing that is later cancelled, so listeners see text that
     * OK has not committed.
     */
    @Override
    public final void afterTextChanged(Editable s) {
        if (listener != null) {
            listener.onTextEdited(requestCode, inputView, s);
        }
    }

    public final int getRequestCode() {
        return requestCode;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count,
            int after) {
    }

    @Override
    public final void onClick(View v) {
        switch (v.getId()) {
        case R.id.btn_ok:
            Editable text = inputView.getText();
            inputText = (text != null) ? text.toString() : null;

            dismiss();
            break;

        case R.id.btn_cancel:
            dismiss();
            break;
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_text);
        findViewById(R.id.btn_ok).setOnClickListener(this);
        findViewById(R.id.btn_cancel).setOnClickListener(this);

        titleView = (TextView) findViewById(R.id.tv_title);
        inputView = (EditText) findViewById(R.id.et_text);
        inputView.addTextChangedListener(this);
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before,
            int count) {
    }

}

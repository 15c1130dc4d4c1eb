/*
 * Shows a modal yes/no dialog. showMessage clears the confirmed flag, shows the dialog and fills
 * in its title and text. OK or Cancel then dismisses it, and OK first sets the flag that
 * isConfirmed reports afterwards.
 */
package com.tencent.cf.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.tencent.cf.R;

public final class PromptDialog extends Dialog implements View.OnClickListener {
    private TextView titleView;
    private TextView textView;
    private boolean confirmed;

    public PromptDialog(Context context) {
        super(context, R.style.MyDialog);
    }

    public final void showMessage(String title, String text) {
        confirmed = false;
        // This call must come before the setText calls. The text views are looked up in onCreate,
        // which Dialog runs on the first show, so until then they are null.
        super.show();

        titleView.setText(title);
        textView.setText(text);
    }

    public final boolean isConfirmed() {
        return confirmed;
    }

    public final void onClick(View v) {
        switch (v.getId()) {
        case R.id.btn_ok:
            confirmed = true;
            // falls through to dismiss
        case R.id.btn_cancel:
            dismiss();
            break;
        }
    }

    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_prompt);
        findViewById(R.id.btn_ok).setOnClickListener(this);
        findViewById(R.id.btn_cancel).setOnClickListener(this);

        titleView = (TextView) findViewById(R.id.tv_title);
        textView = (TextView) findViewById(R.id.tv_text);
    }

}

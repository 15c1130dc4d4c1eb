/*
 * Callback that receives each change to an input field, along with the caller's request code.
 */
package com.tencent.cf.ui.dialog;

import android.text.Editable;
import android.widget.EditText;

public interface TextEditListener {
    public void onTextEdited(int type, EditText view, Editable s);
}

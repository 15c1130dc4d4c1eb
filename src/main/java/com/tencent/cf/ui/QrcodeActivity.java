/*
 * Edits the data behind a QR card: six text fields plus an optional picked image, with the
 * combined byte size of the fields held to 120. onCreate fills the views from the "qrcode_data"
 * extra (or a fresh QrcodeData) and seeds fieldLengths. Each field is edited through the shared
 * TextInputDialog. onTextEdited checks the limit while typing, and onDismiss writes the final text
 * back and recounts. Picking an image disables every text field until it is deleted. OK, Cancel
 * and the keep-data prompt all end by returning "qrcode_data" plus a "qrcode_show" flag through
 * setResult and finishing.
 */
package com.tencent.cf.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.cf.R;
import com.tencent.cf.model.QrcodeData;
import com.tencent.cf.ui.dialog.PromptDialog;
import com.tencent.cf.ui.dialog.TextInputDialog;
import com.tencent.cf.ui.dialog.TextEditListener;

public class QrcodeActivity extends Activity implements View.OnClickListener,
    DialogInterface.OnDismissListener, TextEditListener {
    
    /**
     * One dialog serves all six fields; the view id passed when opening it comes back as the
     * request code in onTextEdited and onDismiss, which is how the edited field is told apart.
     */
    private TextInputDialog inputDialog;
    /**
     * Shown only from Cancel when the data is not empty; whatever the user picks, its dismissal
     * finishes the activity.
     */
    private PromptDialog keepDataDialog;
    private TextView urlView;
    private TextView baseView;
    private TextView commentView;
    private TextView contactNameView;
    private TextView contactPhoneView;
    private TextView contactEmailView;
    private ImageView qrcodeImage;
    private ImageView deleteImage;
    private TextView textLimitView;
    
    /**
     * Either the object passed in by the caller or a new one; it is the object put back into the
     * result intent, so changes made to it here travel back.
     */
    private QrcodeData qrcodeData;
    /**
     * Byte length of each field's text, indexed 0 url, 1 base, 2 comment, 3 contact name, 4 phone,
     * 5 email; onTextEdited, onDismiss and onCreate must all keep this order.
     */
    private int[] fieldLengths;
    /**
     * Sum of fieldLengths as of the last updateByteCount call; onTextEdited compares it with 120.
     */
    private int byteCount;
    /**
     * Format string from resources, filled with the current count and the limit.
     */
    private String limitFormat;
    
    // Sums the byte lengths of all fields and shows them against the 120 byte limit
    private void updateByteCount() {
        // Before onCreate allocates the array, the sum is not recomputed and the last byteCount
        // (initially 0) is shown.
        if (fieldLengths != null) {
            byteCount = 0;
            for (int length : fieldLengths) {
                byteCount += length;
            }
        }
        textLimitView.setText(String.format(limitFormat, byteCount, 120));
    }

    @Override
    public final void onTextEdited(int requestCode, EditText editText,
        Editable editable) {
        
        // The selection is read before anything changes, because the over-limit branch uses it to
        // find the character that was just typed.
        int start = editText.getSelectionStart();
        int end = editText.getSelectionEnd();
        // Request codes are the same view ids that onClick hands to the input dialog; an unknown
        // id changes no length but still triggers a recount.
        switch (requestCode) {
        case R.id.et_url:
            // getBytes uses the platform default charset, which on Android is UTF-8, so "abc你好"
            // counts 3 + 3×2 = 9 bytes, not 5 characters.
            fieldLengths[0] = editable.toString().getBytes().length;
            break;
        case R.id.et_base:
            fieldLengths[1] = editable.toString().getBytes().length;
            break;
        case R.id.et_comment:
            fieldLengths[2] = editable.toString().getBytes().length;
            break;
        case R.id.et_contact_name:
            fieldLengths[3] = editable.toString().getBytes().length;
            break;
        case R.id.et_contact_phone:
            fieldLengths[4] = editable.toString().getBytes().length;
            break;
        case R.id.et_contact_email:
            fieldLengths[5] = editable.toString().getBytes().length;
            break;
        }
        updateByteCount();
        
        // Over the limit: remove the character just typed
        if (byteCount > 120) {
            Toast.makeText(this, "字数超过限制", Toast.LENGTH_SHORT).show();
            // Example: the count is 118, the user types one 3-byte character with the cursor at 5
            // (start = end = 5), the total becomes 121, and delete(4, 5) removes that character.
            editable.delete(start - 1, end);
            editText.setText(editable);
            // A paste removes more than one character through the nested calls, so the text can
            // end before start - 1.
            end = Math.min(start - 1, editable.length());
            editText.setSelection(end);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 matches the image picker started from the layout_other click; a cancelled
        // pick or a missing intent leaves everything unchanged.
        if (requestCode == 1 && resultCode == RESULT_OK && data != null) {
            Bundle extras = data.getExtras();
            // The picker was asked for return-data, so the cropped bitmap comes back inline under
            // "data" rather than as a file.
            Bitmap bitmap = extras != null ? (Bitmap) extras.get("data") : null;
            if (bitmap != null) {
                qrcodeData.setQrcode(bitmap);
                qrcodeImage.setImageBitmap(bitmap);
                deleteImage.setVisibility(View.VISIBLE);
                // While an image is set, the text fields are locked. Their stored text and the
                // byte count are left as they were, and only the delete button unlocks them.
                urlView.setEnabled(false);
                baseView.setEnabled(false);
                commentView.setEnabled(false);
                contactNameView.setEnabled(false);
                contactPhoneView.setEnabled(false);
                contactEmailView.setEnabled(false);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.iv_ok:
            // The views map onto QrcodeData by position, not by name: url → name, base → title,
            // comment → company, contact name → department.
            String name = urlView.getText().toString();
            qrcodeData.setName(name);
            String title = baseView.getText().toString();
            qrcodeData.setTitle(title);
            String company = commentView.getText().toString();
            qrcodeData.setCompany(company);
            String contactName = contactNameView.getText().toString();
            qrcodeData.setDepartment(contactName);
            String phone = contactPhoneView.getText().toString();
            qrcodeData.setPhone(phone);
            String email = contactEmailView.getText().toString();
            qrcodeData.setEmail(email);

            // OK always returns "qrcode_show" true; the two cancel paths return false.
            Intent resultIntent = new Intent();
            resultIntent.putExtra("qrcode_data", qrcodeData);
            resultIntent.putExtra("qrcode_show", true);
            setResult(RESULT_OK, resultIntent);
            
            finish();
            break;
        case R.id.iv_cancel:
            // On Cancel, the field texts are not copied into qrcodeData, so the returned object
            // holds only the values it arrived with plus any image change made here.
            if (TextUtils.isEmpty(qrcodeData.toText())) {
                Intent resultIntent2 = new Intent();
                resultIntent2.putExtra("qrcode_data", qrcodeData);
                resultIntent2.putExtra("qrcode_show", false);
                setResult(RESULT_OK, resultIntent2);
                
                finish();
            } else {
                // The activity stays open here; onDismiss builds the result and finishes once the
                // prompt closes.
                keepDataDialog.showMessage("提示", "是否保留上一次二维码数据?");
            }
            break;
        case R.id.et_url:
            // Each field opens the shared dialog with its own view id as request code and its
            // current text as the starting value.
            inputDialog.showTextInput(R.id.et_url, urlView.getText().toString(),
                this, "请输入网址");
            break;
        case R.id.et_base:
            inputDialog.showTextInput(R.id.et_base,
                baseView.getText().toString(), this, "请输入基本信息");
            break;
        case R.id.et_comment:
            inputDialog.showTextInput(R.id.et_comment,
                commentView.getText().toString(), this, "请输入增加信息");
            break;
        case R.id.et_contact_name:
            inputDialog.showTextInput(R.id.et_contact_name,
                contactNameView.getText().toString(), this, "请输入姓名");
            break;
        case R.id.et_contact_phone:
            // Only the phone field uses the variant that takes an input type, so its dialog gets a
            // phone keypad.
            inputDialog.showTextInputType(R.id.et_contact_phone,
                contactPhoneView.getText().toString(), this,
                InputType.TYPE_CLASS_PHONE, "请输入电话号码");
            break;
        case R.id.et_contact_email:
            inputDialog.showTextInput(R.id.et_contact_email,
                contactEmailView.getText().toString(), this, "请输入邮箱地址");
            break;
        case R.id.layout_other:
            // Asks for an openable image cropped 1:1 to 80×80 and returned inline;
            // onActivityResult picks it up under request code 1.
            Intent intent = new Intent("android.intent.action.GET_CONTENT");
            intent.addCategory("android.intent.category.OPENABLE");
            intent.setType("image/*");
            intent.putExtra("crop", "true");
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);
            intent.putExtra("outputX", 80);
            intent.putExtra("outputY", 80);
            intent.putExtra("return-data", true);
            startActivityForResult(intent, 1);
            break;
        case R.id.iv_other_delete:
            // Clearing the image in both qrcodeData and the view, then re-enabling the fields, is
            // the exact reverse of what onActivityResult and onCreate do when an image is present.
            qrcodeData.setQrcode(null);
            qrcodeImage.setImageBitmap(null);
            deleteImage.setVisibility(View.GONE);
            urlView.setEnabled(true);
            baseView.setEnabled(true);
            commentView.setEnabled(true);
            contactNameView.setEnabled(true);
            contactPhoneView.setEnabled(true);
            contactEmailView.setEnabled(true);
            break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.activity_qrcode);
        // Loaded before updateByteCount is first called at the end of onCreate, which formats with
        // it.
        limitFormat = getResources().getString(R.string.qrcode_text_limit);
        
        findViewById(R.id.iv_ok).setOnClickListener(this);
        findViewById(R.id.iv_cancel).setOnClickListener(this);
        
        urlView = (TextView) findViewById(R.id.et_url);
        urlView.setOnClickListener(this);
        baseView = (TextView) findViewById(R.id.et_base);
        baseView.setOnClickListener(this);
        commentView = (TextView) findViewById(R.id.et_comment);
        commentView.setOnClickListener(this);
        contactNameView = (TextView) findViewById(R.id.et_contact_name);
        contactNameView.setOnClickListener(this);
        contactPhoneView = (TextView) findViewById(R.id.et_contact_phone);
        contactPhoneView.setOnClickListener(this);
        contactEmailView = (TextView) findViewById(R.id.et_contact_email);
        contactEmailView.setOnClickListener(this);
        findViewById(R.id.layout_other).setOnClickListener(this);
        
        qrcodeImage = (ImageView) findViewById(R.id.iv_other_qrcode);
        qrcodeImage.setImageBitmap(null);
        deleteImage = (ImageView) findViewById(R.id.iv_other_delete);
        deleteImage.setVisibility(View.GONE);
        deleteImage.setOnClickListener(this);
        
        textLimitView = (TextView) findViewById(R.id.tv_text_limit);
        
        // Input types are set on the display views as well as being passed to the dialog for the
        // phone field.
        urlView.setInputType(InputType.TYPE_TEXT_VARIATION_URI);
        contactPhoneView.setInputType(InputType.TYPE_CLASS_PHONE);
        contactEmailView.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        
        // Allocated before any text is measured; onTextEdited and onDismiss index into it without
        // a null check.
        fieldLengths = new int[6];
        Intent intent = getIntent();
        QrcodeData data = intent.getParcelableExtra("qrcode_data");
        if (data != null) {
            qrcodeData = data;
        } else {
            qrcodeData = new QrcodeData();
        }
        
        urlView.setText(qrcodeData.getName());
        baseView.setText(qrcodeData.getTitle());
        commentView.setText(qrcodeData.getCompany());
        contactNameView.setText(qrcodeData.getDepartment());
        contactPhoneView.setText(qrcodeData.getPhone());
        contactEmailView.setText(qrcodeData.getEmail());
        // The same order as fieldLengths, so index i of the array matches slot i of the byte
        // counts.
        TextView[] fields = { urlView, baseView, commentView, contactNameView,
            contactPhoneView, contactEmailView };
        for (int i = 0; i < fields.length; i++) {
            // Measured from the view text after setText, so a field set from the incoming data
            // counts at its real byte size before any edit.
            fieldLengths[i] = fields[i].getText().toString().getBytes().length;
        }
        // Incoming data that already carries an image opens in the same locked state as a freshly
        // picked one.
        if (qrcodeData.getQrcode() != null) {
            qrcodeImage.setImageBitmap(qrcodeData.getQrcode());
            deleteImage.setVisibility(View.VISIBLE);
            urlView.setEnabled(false);
            baseView.setEnabled(false);
            commentView.setEnabled(false);
            contactNameView.setEnabled(false);
            contactPhoneView.setEnabled(false);
            contactEmailView.setEnabled(false);
        }
        // Needs textLimitView, limitFormat and fieldLengths, all set above; moving this call
        // earlier would make it fail or show a stale count.
        updateByteCount();
        
        inputDialog = new TextInputDialog(this);
        // Both dialogs report to the same onDismiss, which tells them apart by type.
        inputDialog.setOnDismissListener(this);
        keepDataDialog = new PromptDialog(this);
        keepDataDialog.setOnDismissListener(this);
    }

    @Override
    public void onDismiss(final DialogInterface dialog) {
        // Dismissing the keep-data prompt always ends the activity; a confirmed prompt returns a
        // new empty QrcodeData in place of the previous data.
        if (dialog instanceof PromptDialog) {
            if (((PromptDialog) dialog).isConfirmed()) {
                qrcodeData = new QrcodeData();
            }
            Intent resultIntent2 = new Intent();
            resultIntent2.putExtra("qrcode_data", qrcodeData);
            resultIntent2.putExtra("qrcode_show", false);
            setResult(RESULT_OK, resultIntent2);
            
            finish();
        } else {
            // Any dialog other than the prompt is cast to TextInputDialog, so this listener must
            // only be set on those two dialogs.
            int requestCode = ((TextInputDialog) dialog).getRequestCode();
            String text = ((TextInputDialog) dialog).getInputText();
            // Unlike onTextEdited, this path writes the text back into the matching view and then
            // recounts; it does not check the limit itself.
            switch (requestCode) {
            case R.id.et_url:
                urlView.setText(text);
                fieldLengths[0] = text.getBytes().length;
                break;
            case R.id.et_base:
                baseView.setText(text);
                fieldLengths[1] = text.getBytes().length;
                break;
            case R.id.et_comment:
                commentView.setText(text);
                fieldLengths[2] = text.getBytes().length;
                break;
            case R.id.et_contact_name:
                contactNameView.setText(text);
                fieldLengths[3] = text.getBytes().length;
                break;
            case R.id.et_contact_phone:
                contactPhoneView.setText(text);
                fieldLengths[4] = text.getBytes().length;
                break;
            case R.id.et_contact_email:
                contactEmailView.setText(text);
                fieldLengths[5] = text.getBytes().length;
                break;
            }
            updateByteCount();
        }
    }
}

/*
 * Edits one line of text and returns it to the caller. lunch packs the title, hint, old value, max
 * length, numeric flag and allow-empty flag into intent extras, and initUI reads them back to set
 * up the field. Tapping the right toolbar text returns the text under NEW_VALUE with RESULT_OK. A
 * delete icon shows only while the field holds text, and tapping it clears the field.
 */
package com.selsaria.tool.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.selsaria.tool.R;
import com.selsaria.tool.util.LibUIHelper;
import com.selsaria.tool.util.StringUtil;

public class LibInputActivity extends LibActivity {
    /**
     * Extra keys shared with callers; the caller reads the edited text from NEW_VALUE in its
     * onActivityResult.
     */
    public final static String NEW_VALUE = "new_value";
    public final static String OLD_VALUE = "old_value";
    public final static String TITLE = "title";
    public final static String HINT = "hint";
    public final static String MAX_LENGTH = "max_length";
    public final static String IS_NUMBER = "is_number";
    public final static String ALLOW_EMPTY = "allow_empty";


    private ImageView delete;
    private EditText etName;
    private String oldValue;
    private String title;
    private String hint;
    private int maxLength;
    private boolean isNumber;
    private boolean allowEmpty;

    /**
     * The caller's requestCode comes back unchanged in its onActivityResult, so callers with
     * several fields can tell them apart.
     */
    public static void lunch(Activity activity, String title, String hint,
                             String value, int requestCode, int maxLength,
                             boolean isNumber, boolean allowEmpty) {
        Intent intent = new Intent();
        intent.putExtra(OLD_VALUE, value);
        intent.putExtra(TITLE, title);
        intent.putExtra(HINT, hint);
        intent.putExtra(IS_NUMBER, isNumber);
        intent.putExtra(ALLOW_EMPTY, allowEmpty);
        intent.putExtra(MAX_LENGTH, maxLength);
        intent.setClass(activity, LibInputActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Fragment variant: the result goes to the fragment's onActivityResult, and getContext() needs
     * the fragment to be attached.
     */
    public static void lunch(Fragment fragment, String title, String hint,
                             String value, int requestCode, int maxLength,
                             boolean isNumber, boolean allowEmpty) {
        Intent intent = new Intent();
        intent.putExtra(OLD_VALUE, value);
        intent.putExtra(TITLE, title);
        intent.putExtra(HINT, hint);
        intent.putExtra(IS_NUMBER, isNumber);
        intent.putExtra(ALLOW_EMPTY, allowEmpty);
        intent.putExtra(MAX_LENGTH, maxLength);
        intent.setClass(fragment.getContext(), LibInputActivity.class);
        fragment.startActivityForResult(intent, requestCode);
    }

    @Override
    protected int setContentLayout() {
        return R.layout.lib_act_input;
    }

    /**
     * setText fires afterTextChanged, which then hides the delete icon.
     */
    private void clearText(View view) {
        etName.setText(StringUtil.EMPTY);
    }

    @Override
    protected void initData() {
        if (StringUtil.isNotEmpty(oldValue)) {
            etName.setText(oldValue);
            // Puts the cursor after the prefilled text; an old value of "abc" puts it at index 3.
            etName.setSelection(oldValue.length());
        }
        LibUIHelper.getEditTextRequest(etName);
        LibUIHelper.setEditTextLength(etName, maxLength);
        LibUIHelper.showInputMethodWindsDelay(activity);
    }

    @Override
    protected void initListener() {
        etName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Recomputed after every edit, so the icon tracks whether the field is empty.
                delete.setVisibility(StringUtil.isNotEmpty(etName.getText().toString())
                        ? View.VISIBLE : View.GONE);
            }
        });

        delete.setOnClickListener(view -> clearText(view));
    }

    @Override
    protected void initUI() {
        setToolBar(R.color.white, true);
        etName = findViewById(R.id.et_name);
        delete = findViewById(R.id.delete);
        title = getIntent().getStringExtra(TITLE);
        hint = getIntent().getStringExtra(HINT);
        oldValue = getIntent().getStringExtra(OLD_VALUE);
        // Falls back to 10 only when the extra is absent; both lunch methods always set it.
        maxLength = getIntent().getIntExtra(MAX_LENGTH, 10);
        isNumber = getIntent().getBooleanExtra(IS_NUMBER, false);
        allowEmpty = getIntent().getBooleanExtra(ALLOW_EMPTY, false);
        etName.setHint(hint);
        // Numeric mode allows digits and a decimal point; without the signed flag no minus sign is
        // offered.
        if (isNumber) {
            etName.setInputType(InputType.TYPE_CLASS_NUMBER
                    | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        }
        setActionTitle(title);
        setRightText("保存");
    }

    @Override
    public void onLeftClick(View view) {
        super.onLeftClick(view);
        // Hides the keyboard after the base class handles the left click.
        LibUIHelper.hideInputMethodWindow(activity);
    }

    @Override
    public void onRightTextClick(View view) {
        super.onRightTextClick(view);
        // With allowEmpty false, an empty field only shows a toast naming the title; nothing is
        // returned and the screen stays open.
        if (!allowEmpty && StringUtil.isEmpty(etName.getText().toString())) {
            showToast("请输入" + title);
        } else {
            Intent intent = new Intent();
            intent.putExtra(NEW_VALUE, etName.getText().toString());
            // The result is set before finish() so the caller receives it.
            setResult(RESULT_OK, intent);
            LibUIHelper.hideInputMethodWindow(activity);
            finish();
        }
    }
}

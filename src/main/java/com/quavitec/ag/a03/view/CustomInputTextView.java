/*
 * A compound input row built from one inflated layout. The constructor reads the XML attributes
 * once, applies the input type, length limit, right text and left icon, and shows the visibility
 * toggle only for password input types. The toggle switches the EditText between masked and plain
 * text and then notifies an optional listener. The public methods expose the inner views or change
 * them afterwards, and showError and clearError show or remove the error line.
 */
package com.quavitec.ag.a03.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.StringRes;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.method.TransformationMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.quavitec.ag.a03.R;

/**
 * An input row of the account forms: optional left icon, the EditText (id et_input), a
 * show-password toggle for password fields, an optional right text button, and an error line
 * under it. Layout attributes: android:hint, android:inputType, android:maxLength,
 * citv_rightText, citv_drawableLeft.
 */
public class CustomInputTextView extends LinearLayout {

    public interface OnToggleListener {
        void onToggle(boolean checked);
    }

    private final EditText editText;
    private final CheckBox toggle;
    private final ImageView leftIcon;
    private final TextView rightText;
    private final TextView errorView;
    private OnToggleListener toggleListener;

    public CustomInputTextView(Context context) {
        this(context, null);
    }

    public CustomInputTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // Inflated into this layout, so the children found below belong to this row and not to a
        // wrapper view.
        LayoutInflater.from(context).inflate(R.layout.view_custom_input_text, this, true);
        editText = findViewById(R.id.et_input);
        toggle = findViewById(R.id.cb_input_toggle);
        leftIcon = findViewById(R.id.iv_input_left);
        rightText = findViewById(R.id.tv_input_right);
        errorView = findViewById(R.id.tv_input_error);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CustomInputTextView);
        editText.setHint(a.getText(R.styleable.CustomInputTextView_android_hint));
        // Missing attributes fall back to plain text, no length limit (0) and no icon (resource id
        // 0).
        int inputType = a.getInt(R.styleable.CustomInputTextView_android_inputType, InputType.TYPE_CLASS_TEXT);
        int maxLength = a.getInt(R.styleable.CustomInputTextView_android_maxLength, 0);
        CharSequence right = a.getText(R.styleable.CustomInputTextView_citv_rightText);
        int left = a.getResourceId(R.styleable.CustomInputTextView_citv_drawableLeft, 0);
        // Values are read into locals first because the TypedArray can't be used after recycle.
        a.recycle();

        editText.setInputType(inputType);
        if (maxLength > 0) {
            setLength(maxLength);
        }
        if (!TextUtils.isEmpty(right)) {
            rightText.setText(right);
            rightText.setVisibility(VISIBLE);
        }
        if (left != 0) {
            setDrawableLeft(left);
        }
        // Class and variation are compared separately. textPassword combines class TEXT with the
        // PASSWORD variation, and numberPassword combines NUMBER with its PASSWORD variation; both
        // show the toggle, while the visible-password and web-password variations don't.
        int variation = inputType & InputType.TYPE_MASK_VARIATION;
        int inputClass = inputType & InputType.TYPE_MASK_CLASS;
        if ((inputClass == InputType.TYPE_CLASS_TEXT && variation == InputType.TYPE_TEXT_VARIATION_PASSWORD)
                || (inputClass == InputType.TYPE_CLASS_NUMBER && variation == InputType.TYPE_NUMBER_VARIATION_PASSWORD)) {
            toggle.setVisibility(VISIBLE);
            // Masking starts on, matching the toggle's unchecked state.
            editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
        // Registered for every row, though the toggle is visible only for password types.
        toggle.setOnCheckedChangeListener((button, checked) -> {
            editText.setTransformationMethod(checked
                    ? HideReturnsTransformationMethod.getInstance()
                    : PasswordTransformationMethod.getInstance());
            // Puts the cursor after the last character once the text is shown or masked again.
            editText.setSelection(editText.getText().length());
            if (toggleListener != null) {
                toggleListener.onToggle(checked);
            }
        });
    }

    public EditText getEditText() {
        return editText;
    }

    /**
     * Leading and trailing spaces are dropped, so "  a b " reads as "a b".
     */
    public String getEditTextContent() {
        return editText.getText().toString().trim();
    }

    public void setEditText(String text) {
        editText.setText(text);
    }

    public CheckBox getToggle() {
        return toggle;
    }

    public void setToggleListener(OnToggleListener listener) {
        toggleListener = listener;
    }

    public void setRightTextListener(View.OnClickListener listener) {
        rightText.setOnClickListener(listener);
    }

    /**
     * Replaces every filter on the EditText with this single length limit.
     */
    public void setLength(int length) {
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(length)});
    }

    public void setDrawableLeft(int resId) {
        leftIcon.setImageResource(resId);
        leftIcon.setVisibility(VISIBLE);
    }

    public void setDrawableLeft(String url) {
        // Glide loads the image asynchronously; the icon view is made visible before the image
        // arrives.
        Glide.with(getContext()).load(url).into(leftIcon);
        leftIcon.setVisibility(VISIBLE);
    }

    /**
     * Also replaces the password masking; a later tap on the toggle sets its own method again.
     */
    public void setAutoCaseTransformationMethod(TransformationMethod method) {
        editText.setTransformationMethod(method);
    }

    /** The content stays as it is: it can be set but not typed. */
    public void lockInput() {
        editText.setEnabled(false);
    }

    public void showError(String message) {
        errorView.setText(message);
        errorView.setVisibility(VISIBLE);
    }

    public void showError(@StringRes int message) {
        showError(getContext().getString(message));
    }

    public void clearError() {
        errorView.setText(null);
        // GONE rather than INVISIBLE, so the row shrinks back without the error line.
        errorView.setVisibility(GONE);
    }
}

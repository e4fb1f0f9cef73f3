/*
 * EditText that draws its own six-box field in place of the normal text. Input is numeric and
 * capped at six characters. The watcher calls the callback each time the length reaches six, so
 * setInputCallBack must be called before the sixth digit arrives.
 */
package com.example.ydudapplication.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 六位支付密码输入框：六个方框，已输入的位显示圆点，输满六位回调
 */
public class PayPwdView extends EditText {
    private static final int COUNT = 6;
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private InputCallBack inputCallBack;

    public PayPwdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        // The length filter caps the text, so afterTextChanged never sees more than six characters
        // and reaching six is the only trigger.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(COUNT)});
        setCursorVisible(false);
        // a re-shown box must start empty, not refill (and resubmit) the last password
        setSaveEnabled(false);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() == COUNT) {
                    inputCallBack.onInputFinish(s.toString());
                }
            }
        });
    }

    public void setInputCallBack(InputCallBack inputCallBack) {
        this.inputCallBack = inputCallBack;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // onDraw skips super, so the digits themselves are never painted. With a width of 600 each
        // box is 100 wide, and the dots sit at x = 50, 150 and so on with radius 12.5.
        float w = getWidth() / (float) COUNT;
        float h = getHeight();
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(0xFF999999);
        // The border ends at width-1 and height-1, so its right and bottom edges stay inside the
        // view.
        canvas.drawRect(0, 0, getWidth() - 1, h - 1, paint);
        for (int i = 1; i < COUNT; i++) {
            canvas.drawLine(i * w, 0, i * w, h, paint);
        }
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0xFF333333);
        for (int i = 0; i < length(); i++) {
            canvas.drawCircle(i * w + w / 2, h / 2, w / 8, paint);
        }
    }

    public interface InputCallBack {
        void onInputFinish(String result);
    }
}

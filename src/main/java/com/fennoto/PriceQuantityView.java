/*
 * A text field with plus and minus buttons for editing a price (mode 0) or a quantity (mode 1).
 * Holding a button sets pressed and starts a RepeatClickThread, which posts a step message every
 * 250 ms to StepHandler; the handler rewrites the field on its own thread. Every text change,
 * typed or stepped, is reported to the ValueChangedListener with the row index and mode.
 */
package com.fennoto;

import android.content.Context;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * 价格、数量组件
 *
 */
public final class PriceQuantityView extends LinearLayout implements
        TextWatcher, View.OnTouchListener {

    private Button plusButton;
    private Button minusButton;
    EditText input;
    private int rowIndex;
    private ValueChangedListener listener;
    /**
     * Created with the no-argument Handler constructor, so it runs on the looper of the thread
     * that builds this view.
     */
    Handler repeatHandler = new StepHandler(this);
    /**
     * Volatile so the repeat thread sees the release written by the touch thread and leaves its
     * loop.
     */
    volatile boolean pressed = false;

    /**
     * Mode 0 steps by a price increment and mode 1 steps by lotSize; only the three-argument
     * constructor sets 1.
     */
    int mode = 0;
    /**
     * Quantity step used by StepHandler in mode 1; the quantity step code runs only when it is
     * nonzero.
     */
    int lotSize = 0;

    public PriceQuantityView(Context context, int rowIndex) {
        super(context);
        this.rowIndex = rowIndex;
        this.initViews();
    }

    public PriceQuantityView(Context context,int rowIndex,byte type) {
        super(context);
        this.mode = 1;
        this.rowIndex = rowIndex;
        this.initViews();
    }
    /**
     * 初始化方法
     */
    private void initViews() {
        setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        LayoutInflater inflater = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        inflater.inflate(R.layout.trade_range_change_view, this, true);
        plusButton = (Button) findViewById(R.id.btn_plus);
        minusButton = (Button) findViewById(R.id.btn_minus);
        input = (EditText) findViewById(R.id.editText1);
        plusButton.setOnTouchListener(this);
        minusButton.setOnTouchListener(this);
        input.addTextChangedListener(this);
    }

    public EditText getEditText() {
        return input;
    }

    public void setLotSize(int lotSize) {
        this.lotSize = lotSize;
    }

    public void setListener(ValueChangedListener listener) {
        this.listener = listener;
    }

    public void setText(String text) {
        input.setText(text);
    }

    @Override
    public void afterTextChanged(Editable s) {

        if (s.toString() != null) {
            // Called for every change, including changes made by StepHandler, so the listener must
            // be set before any text is entered.
            listener.onValueChanged(rowIndex, mode);
        }
    }

    public String getInput() {
        // Spaces are stripped, so "1 000" is returned as "1000".
        return input.getText().toString().replaceAll(" ", "");
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public boolean onTouch(final View view, final MotionEvent motionEvent) {

        final int id = view.getId();

        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            pressed = true;
            new RepeatClickThread(this, id).start();
        } else if (motionEvent.getAction() == MotionEvent.ACTION_UP || motionEvent.getAction() == MotionEvent.ACTION_CANCEL) {
            // 按钮弹起或手势取消需要停止线程
            pressed = false;
        }

        // Returning false leaves the button's own touch handling in place.
        return false;
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);

        // Child views are disabled separately because the layout's own enabled flag does not reach
        // them.
        input.setEnabled(enabled);
        minusButton.setEnabled(enabled);
        plusButton.setEnabled(enabled);

    }
}

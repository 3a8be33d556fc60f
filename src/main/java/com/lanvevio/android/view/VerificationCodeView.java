/*
 * Row of single-digit input cells for entering a verification code. setAdapter builds the cells
 * through buildCodeViews, which takes views from the adapter or falls back to bundled layouts, and
 * links each cell's EditText to its neighbours with a CellInputWatcher. After the next layout pass
 * the cells are resized to fill the row. Typing moves focus forward, delete moves it back, and the
 * joined digits are reported to the VerificationCodeWatcher on every change and on the IME done
 * action.
 */
package com.lanvevio.android.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvevio.android.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 验证码 view
 */

public class VerificationCodeView extends LinearLayout {

    private CodeAdapter adapter;

    private int codeCount;

    private int cellSize;

    private int cellSpacing;

    /**
     * Gap between cells as a fraction of a cell's size; it is read when the layout callback runs,
     * so it must be set before setAdapter's layout pass.
     */
    private float codeViewWidthRatio = 3f / 13;

    private LinearLayout container;

    private VerificationCodeWatcher watcher;

    /**
     * Cell EditTexts in display order; getValidationCode joins their text in this order.
     */
    private List<EditText> editTexts = new ArrayList<>();

    private List<CellInputWatcher> cellWatchers = new ArrayList<>();


    public VerificationCodeView(Context context) {
        this(context, null);
    }

    public VerificationCodeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * setAddStatesFromChildren lets this view's drawable state follow its cells, and all cells go
     * into one horizontal container that fills the view.
     */
    public VerificationCodeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setWillNotDraw(false);
        setAddStatesFromChildren(true);
        container = new LinearLayout(context);
        container.setOrientation(HORIZONTAL);
        container.setFocusable(true);
        container.setFocusableInTouchMode(true);
        container.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        this.addView(container);
    }

    private void addCodeView(int index, View view) {
        EditText etCode = (EditText) view.findViewById(R.id.et_code);
        container.addView(view, index);
    }

    /**
     * Gives each cell's EditText a square size of cellSize, so every cell view must contain an
     * EditText with id et_code.
     */
    private void resizeCodeViews() {
        for (int i = 0; i < codeCount; i++) {
            View codeView = container.getChildAt(i);
            EditText etCode = (EditText) codeView.findViewById(R.id.et_code);
            ViewGroup.LayoutParams lp = etCode.getLayoutParams();
            lp.width = cellSize;
            lp.height = cellSize;
            etCode.setLayoutParams(lp);
        }
    }

    private int getCodeCount() {
        return adapter == null || adapter.getCount() < 1 ? 1 : adapter.getCount();
    }


    /**
     * Clears both lists first, so a rebuild does not keep watchers for cells that were removed.
     */
    private void initWatchers() {
        editTexts.clear();
        cellWatchers.clear();

        for (int i = 0; i < codeCount; i++) {
            EditText et = (EditText) container.getChildAt(i).findViewById(R.id.et_code);
            editTexts.add(et);
        }

        for (int i = 0; i < editTexts.size(); i++) {
            EditText prevEdit = i > 0 ? editTexts.get(i - 1) : null;
            EditText nextEdit = i < editTexts.size() - 1 ? editTexts.get(i + 1) : null;
            EditText curEdit = editTexts.get(i);
            curEdit.clearFocus();
            // The constructor registers the watcher on curEdit; the first cell has no previous and
            // the last has no next.
            CellInputWatcher watcher = new CellInputWatcher(prevEdit, curEdit, nextEdit);
            cellWatchers.add(watcher);
        }
    }


    // 拼编辑框
    public void buildCodeViews() {
        // Requires a non-null adapter; setAdapter enforces this before calling.
        container.removeAllViews();

        codeCount = adapter.getCount();

        for (int i = 0; i < codeCount; i++) {
            View codeView = adapter.getView(container, i);
            // A null view from the adapter falls back to a bundled layout, with a separate end
            // layout for the last cell.
            if (codeView == null) {
                if (i == codeCount - 1) {
                    codeView = LayoutInflater.from(getContext()).inflate(R.layout.vcv_item_end, this, false);
                } else {
                    codeView = LayoutInflater.from(getContext()).inflate(R.layout.vcv_item_normal, this, false);
                }
            }
            addCodeView(i, codeView);
        }

        initWatchers();

        // The container's width is known only after layout, so sizing waits for it; the listener
        // removes itself so it runs once per build.
        this.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @SuppressWarnings("deprecation")
            @SuppressLint("NewApi")
            @Override
            public void onGlobalLayout() {
                // 移除onGlobalLayout回调
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                    getViewTreeObserver().removeGlobalOnLayoutListener(this);
                } else {
                    getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }

                // Fits n cells and n − 1 gaps of ratio × cell into the width. With width 1000, n 4
                // and ratio 3/13, 1000 / (61/13) ≈ 213.1 → 213, and the spacing is 49.
                cellSize = (int) (container.getWidth() / ((1 + codeViewWidthRatio) * codeCount - codeViewWidthRatio));
                cellSpacing = (int) (cellSize * codeViewWidthRatio);

                resizeCodeViews();
            }
        });
    }


    /**
     * Drops focus from every cell before the view itself.
     */
    @Override
    public void clearFocus() {
        for (int i = 0; i < container.getChildCount(); i++) {
            View codeView = container.getChildAt(i);
            EditText etCode = (EditText) codeView.findViewById(R.id.et_code);
            etCode.clearFocus();
        }
        super.clearFocus();
    }

    /**
     * A null adapter throws at once; a valid one rebuilds all cells immediately.
     */
    public void setAdapter(CodeAdapter adapter) {
        if (adapter == null) {
            throw new IllegalStateException("adapter is null.");
        }
        this.adapter = adapter;
        buildCodeViews();
    }

    public void setCodeViewWidthRatio(float codeViewWidthRatio) {
        this.codeViewWidthRatio = codeViewWidthRatio;
    }

    public void setVerificationCodeViewWatcher(VerificationCodeWatcher watcher) {
        this.watcher = watcher;
    }

    // 获取验证码
    public String getValidationCode() {
        // Empty cells add nothing, so cells holding "1", "", "3" yield "13".
        String validationCode = "";
        for (EditText et : editTexts) {
            validationCode += et.getText().toString().trim();
        }
        return validationCode;
    }



    //以下为接口
    public interface CodeAdapter {

        /**
         * getView may return null to use the default cell layout.
         */
        int getCount();

        View getView(ViewGroup parent, int index);

    }

    public interface VerificationCodeWatcher {
        void onChanged(String validationCode);

        void onCompleted(String validationCode);
    }

    /**
     * One per cell; it serves as that cell's key listener, touch, click, editor-action, focus and
     * text watcher at once.
     */
    public class CellInputWatcher extends DigitsKeyListener implements OnTouchListener, OnClickListener, OnKeyListener, TextView.OnEditorActionListener, OnFocusChangeListener, TextWatcher {

        private EditText prevEdit;

        private EditText curEdit;

        private EditText nextEdit;

        public CellInputWatcher(EditText prevEdit, EditText curEdit, EditText nextEdit) {
            this.prevEdit = prevEdit;
            this.curEdit = curEdit;
            this.nextEdit = nextEdit;
            curEdit.setOnClickListener(this);
            curEdit.setOnTouchListener(this);
            curEdit.addTextChangedListener(this);
            // As a DigitsKeyListener it limits the cell to digit input.
            curEdit.setKeyListener(this);
            curEdit.setOnKeyListener(this);
            curEdit.setOnEditorActionListener(this);
            curEdit.setOnFocusChangeListener(this);
            curEdit.setCursorVisible(true);
        }

        /**
         * A cell looks pressed while focused or filled, and normal only when empty and unfocused.
         */
        private void updateBackground() {
            if (curEdit.isFocused() || curEdit.length() != 0) {
                curEdit.setBackgroundResource(R.drawable.bg_validation_code_pressed);
            } else {
                curEdit.setBackgroundResource(R.drawable.bg_validation_code_normal);
            }
        }

        @Override
        public boolean onKeyDown(View view, Editable content, int keyCode, KeyEvent event) {
            switch (keyCode) {
                // Delete in an empty cell moves focus back and clears the previous cell; in a
                // filled cell focus stays and the deletion goes ahead.
                case KeyEvent.KEYCODE_DEL: {
                    if (curEdit.length() == 0) {
                        if (prevEdit != null) {
                            prevEdit.requestFocus();
                            prevEdit.setText("");
                        }
                    } else {
                        curEdit.requestFocus();
                    }
                    break;
                }
            }
            // The superclass still applies the key to the content, so a digit in the current cell
            // is actually removed.
            return super.onKeyDown(view, content, keyCode, event);
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            Log.i("VerificationCodeView","beforeTextChanged");
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            // Any text in this cell moves focus on and clears the next cell; that clearing fires
            // the next cell's own watcher with empty text, which only refreshes its background and
            // notifies.
            if (charSequence.length() != 0 && nextEdit != null) {
                nextEdit.requestFocus();
                nextEdit.setText("");
            }
            updateBackground();

            // Reports the whole joined code, not just this cell, after every change.
            if (watcher != null) {
                watcher.onChanged(getValidationCode());
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {
            Log.i("VerificationCodeView","afterTextChanged");
        }

        @Override
        public void onClick(View view) {
            // A tap focuses the cell, clears it so a fresh digit replaces the old one, and puts
            // the cursor at the end.
            curEdit.setFocusable(true);
            curEdit.setFocusableInTouchMode(true);
            curEdit.requestFocus();
            curEdit.setText("");
            curEdit.setSelection(curEdit.getText().length());
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // A touch on an unfocused cell clears it before it gains focus.
            if (!curEdit.isFocused()) {
                curEdit.setText("");
            }
            // Returning false lets the normal touch handling, such as focusing and the click
            // above, go on.
            return false;
        }

        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            return false;
        }

        @Override
        public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
            boolean handled = false;
            switch (actionId) {
                // Next moves to and clears the following cell and is reported as handled.
                case EditorInfo.IME_ACTION_NEXT: {
                    if (nextEdit != null) {
                        nextEdit.requestFocus();
                        nextEdit.setText("");
                    }
                    handled = true;
                    break;
                }
                // Done reports the joined code but returns false, so the keyboard's default action
                // still runs.
                case EditorInfo.IME_ACTION_DONE: {
                    if (watcher != null) {
                        watcher.onCompleted(getValidationCode());
                    }
                    break;
                }
            }
            return handled;
        }

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // Keeps the pressed or normal background in step with focus.
            updateBackground();
        }
    }
}

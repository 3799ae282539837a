/*
 * Edits two numeric values, pregnancy and childbirth, that arrive as string extras and go back to
 * the caller when the back control is tapped.
 */
package com.melbelio.patient.activity;

import android.content.Context;
import android.content.Intent;
import android.text.InputType;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melbelio.patient.R;
import com.melbelio.patient.base.BaseAppCompatActivity;
import com.melbelio.patient.config.Constants;

/**
 * Description 产检病历填写
 */

public class MaternalHistoryActivity extends BaseAppCompatActivity {
    private View mTitleView;
    private TextView mTvTitle;
    private LinearLayout mLlBack;
    private EditText mEditPregnancy,mEditChildbirth;
    @Override
    public int getLayoutId() {
        return R.layout.activity_layout_maternalhistory;
    }

    @Override
    public void initView() {
        mTitleView = findViewById(R.id.view_title);
        mTvTitle = (TextView) mTitleView.findViewById(R.id.text_title);
        mTvTitle.setText(R.string.maternalhistory);
        mLlBack = (LinearLayout) mTitleView.findViewById(R.id.ll_back);
        mLlBack.setVisibility(View.VISIBLE);
        mLlBack.setOnClickListener(this);

        // Both extras are put into the fields unchanged, with no default for a missing value.
        String pregnancy = getIntent().getStringExtra("pregnancy");
        String childbirth = getIntent().getStringExtra("childbirth");
        mEditPregnancy = (EditText) findViewById(R.id.edit_pregnancy);
        mEditChildbirth = (EditText) findViewById(R.id.edit_childbirth);
        // The number input type brings up a numeric keyboard and limits typing to digits.
        mEditPregnancy.setInputType(InputType.TYPE_CLASS_NUMBER);
        mEditChildbirth.setInputType(InputType.TYPE_CLASS_NUMBER);
        mEditPregnancy.setText(pregnancy);
        mEditChildbirth.setText(childbirth);
        // The cursor is placed after the prefilled text, so typing continues at its end.
        mEditPregnancy.setSelection(mEditPregnancy.getText().length());
        mEditChildbirth.setSelection(mEditChildbirth.getText().length());
    }

    @Override
    public void initData() {

    }

    /**
     * Back is the only way to return the values. It hands them to the caller with result code
     * MATERNAL_CODE and does no checks, so empty text is passed back as it is.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ll_back:
                // The keyboard is hidden before finishing, and only when the input method is
                // active and the focused view has a window token.
                InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm.isActive() && getCurrentFocus() != null) {
                    if (getCurrentFocus().getWindowToken() != null) {
                        imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                }
                Intent intent = new Intent();
                intent.putExtra("pregnancy",mEditPregnancy.getText().toString());
                intent.putExtra("childbirth",mEditChildbirth.getText().toString());
                setResult(Constants.MATERNAL_CODE,intent);
                finish();
                break;
        }
    }
}

/*
 * Shows a withdrawal form with bank account, card holder and card number fields and a confirm
 * button, setting the header text and closing when back is called.
 */
package com.zenravex.renrenlicaishi.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zenravex.renrenlicaishi.R;

/**
 * 提现界面
 */
public class WithdrawalsHistoryActivity extends BaseActivity {

    private EditText mBankAccountEditText;
    private EditText mCardsUserEditText;
    private EditText mCardsNumEditText;
    private TextView mConfirmTextView;
    private TextView title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_withdrawals);
        initView();
    }

    private void initView() {
        title = (TextView) findViewById(R.id.title);
        // The header text is set in code rather than taken from the shared layout.
        title.setText("我的店铺");

        mBankAccountEditText = (EditText) findViewById(R.id.et_bank_account);
        mCardsUserEditText = (EditText) findViewById(R.id.et_cards_user);
        mCardsNumEditText = (EditText) findViewById(R.id.et_cards_num);
        mConfirmTextView = (TextView) findViewById(R.id.withdrawals_confirm);
    }

    /**
     * Its View parameter matches the signature Android requires for a handler named in a layout's
     * onClick attribute.
     */
    public void back(View v) {
        finish();
    }

}

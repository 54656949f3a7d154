/*
 * Shows the shop-opening agreement screen: it inflates its layout, sets the title text, and back()
 * closes it.
 */
package com.zenravex.renrenlicaishi.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zenravex.renrenlicaishi.R;

/**
 * 店铺开店协议
 */
public class OpenShopAgreeMentActivity extends BaseActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_openshopagreement);
        TextView title= (TextView) findViewById(R.id.title);
        title.setText("开店协议");



    }
    public void back(View v){
        finish();
    }
}

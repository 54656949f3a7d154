/*
 * Shows the fixed about-us screen under the shared title bar and only sets the title text;
 * back(View) closes it and has the public one-View signature that an android:onClick attribute
 * needs.
 */
package com.zenravex.renrenlicaishi.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zenravex.renrenlicaishi.R;

/**
 * 关于我们
 */
public class AboutUsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        TextView title = (TextView) findViewById(R.id.title);
        title.setText("关于我们");
    }

    public void back(View v) {
        finish();
    }
}

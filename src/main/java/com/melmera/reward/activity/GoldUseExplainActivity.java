/*
 * Shows a fixed explanation text under a back button. Whatever the "from" extra holds, the screen
 * gets the same title and the gold_use_explain string resource; the back row just finishes the
 * activity.
 */
package com.melmera.reward.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melmera.reward.R;

/**
 * 金币使用说明
 */
public class GoldUseExplainActivity extends BaseActivity {

    @BindView(R.id.activity_back)
    RelativeLayout activity_back;
    @BindView(R.id.activity_title)
    TextView activity_title;
    @BindView(R.id.text)
    TextView text;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gold_use_explain);
        // Binding must follow setContentView, since the injected views are looked up in the
        // inflated layout.
        ButterKnife.bind(this);
        // The extra may be absent; the constant-first equals call then simply returns false.
        String from = getIntent().getStringExtra("from");
        if ( "gold_explain".equals(from)) {
            activity_title.setText("消费金币说明");
            text.setText(getResources().getString(R.string.gold_use_explain));
        }else {
            activity_title.setText("消费金币说明");
            text.setText(getResources().getString(R.string.gold_use_explain));
        }



        activity_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}

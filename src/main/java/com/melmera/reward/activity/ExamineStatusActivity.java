/*
 * A static screen that inflates activity_examine_status, sets its title and closes when the back
 * view is tapped. It makes no requests and keeps no state.
 */
package com.melmera.reward.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melmera.reward.R;

public class ExamineStatusActivity extends BaseActivity {

    @BindView(R.id.activity_back)
    RelativeLayout activity_back;
    @BindView(R.id.activity_title)
    TextView activity_title;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_examine_status);
        ButterKnife.bind(this);
        activity_title.setText("绑定支付宝账号");
        activity_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The qualified this refers to the activity rather than the anonymous listener, so
                // finish closes the screen.
                ExamineStatusActivity.this.finish();
            }
        });
    }

}

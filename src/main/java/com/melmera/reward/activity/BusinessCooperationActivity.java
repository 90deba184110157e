/*
 * Shows a fixed information page whose only interaction is the back control, which finishes the
 * activity. The title is set in code after binding.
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

/**
 * 业务合作：合作方式与联系方式（静态页面）
 */
public class BusinessCooperationActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.activity_back)
    RelativeLayout activity_back;
    @BindView(R.id.activity_title)
    TextView activity_title;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_business_cooperation);
        // Binding must follow setContentView, since the views are looked up in the layout just
        // set.
        ButterKnife.bind(this);
        activity_title.setText("业务合作");
        activity_back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only activity_back is registered with this listener, so no other case can arrive.
        switch (v.getId()) {
            case R.id.activity_back:
                finish();
                break;
        }
    }
}

/*
 * Static notice screen: it inflates its layout, takes the title from a string resource and closes
 * when the back view is tapped. No data is loaded, so all visible content comes from the layout.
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

public class PointNoticeActivity extends BaseActivity {
    @BindView(R.id.activity_back)
    RelativeLayout activity_back;
    @BindView(R.id.activity_title)
    TextView activity_title;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_point_notice);
        // Must come after setContentView; the title and back fields are null until this call
        // assigns them.
        ButterKnife.bind(this);
        activity_title.setText(getResources().getString(R.string.point_notice));
        activity_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


    }
}

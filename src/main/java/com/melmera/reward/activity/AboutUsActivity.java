/*
 * Shows the "About us" screen: it fills the title and a version label from the installed package
 * info, and it sends taps on the back row and the service-protocol row through a single onClick
 * switch.
 */
package com.melmera.reward.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melmera.reward.R;

/*
 * 关于我们：显示当前版本，服务协议入口
 * */
public class AboutUsActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.activity_back)
    RelativeLayout activity_back;
    @BindView(R.id.activity_title)
    TextView activity_title;
    @BindView(R.id.service_protocol)
    TextView service_protocol;
    @BindView(R.id.app_version)
    TextView app_version;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        ButterKnife.bind(this);
        activity_title.setText("关于我们");
        try {
            // The version is read from the package manager for this app's own package name, so the
            // label follows the build's versionName.
            String versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            // For example, a versionName of "2.3.1" is shown as "V2.3.1".
            app_version.setText("V" + versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        activity_back.setOnClickListener(this);
        service_protocol.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Views are told apart by their ids, so each view passed here must be one of the two views
        // registered in onCreate.
        switch (v.getId()) {
            case R.id.activity_back:
                finish();
                break;
            case R.id.service_protocol:
                startActivity(new Intent(this, RewatdProtocolActivity.class));
                break;
        }
    }
}

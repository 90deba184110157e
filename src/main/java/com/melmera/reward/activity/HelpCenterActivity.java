/*
 * Shows the help page. onCreate reads the raw resource help_center as text, parses it into
 * HelpCenterBean entries and lists them in a RecyclerView. A tap passes the row position to the
 * adapter and redraws the whole list. The only other control is back, which closes the page.
 */
package com.melmera.reward.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melmera.reward.R;
import com.melmera.reward.adapter.HelpCenterRecyclerViewAdapter;
import com.melmera.reward.bean.HelpCenterBean;
import com.melmera.reward.utils.JsonUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 帮助中心：常见问题列表（res/raw/help_center.json），点击展开当前条目，再次点击收起
 */
public class HelpCenterActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.activity_back)
    RelativeLayout activity_back;
    @BindView(R.id.activity_title)
    TextView activity_title;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    /**
     * Starts empty and is handed to the adapter, so a failed read or parse still gives a valid
     * list with no rows.
     */
    private List<HelpCenterBean> rules = new ArrayList<>();
    private HelpCenterRecyclerViewAdapter adapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help_center);
        ButterKnife.bind(this);
        activity_title.setText("帮助中心");

        HelpCenterBean[] helpCenterBeans = JsonUtils.fromJson(readRules(), HelpCenterBean[].class);
        // fromJson's result is checked for null here, and when it is null the page shows an empty
        // list.
        if (helpCenterBeans != null) {
            rules.addAll(Arrays.asList(helpCenterBeans));
        }
        adapter = new HelpCenterRecyclerViewAdapter(this, rules);
        adapter.setOnItemClickListener(new HelpCenterRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                //适配器在回调后切换展开状态，刷新时显示
                adapter.setSelectedPosition(position);
                // A full refresh redraws every row, so a row expanded earlier is redrawn along
                // with the newly selected one.
                adapter.notifyDataSetChanged();
            }
        });
        recyclerview.setLayoutManager(new LinearLayoutManager(this));
        recyclerview.setAdapter(adapter);
        activity_back.setOnClickListener(this);
    }

    /**
     * 读取帮助条目 json
     */
    private String readRules() {
        // Lines are joined with no separator. JSON parses the same because newlines between tokens
        // are only whitespace.
        StringBuilder builder = new StringBuilder();
        try {
            BufferedReader reader = new BufferedReader(
                    new InputStreamReader(getResources().openRawResource(R.raw.help_center), "UTF-8"));
            String line;
            while ((line = reader.readLine()) != null) {
                builder.append(line);
            }
            reader.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return builder.toString();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_back:
                finish();
                break;
        }
    }
}

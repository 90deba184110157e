/*
 * Renders a task center list in which tasks are grouped by type into daily, one-time and temporary
 * sections, each preceded by a title row. The constructor splits the given tasks into three lists
 * once; getItemCount, getItemViewType and onBindViewHolder then all derive row positions from
 * those list sizes, so the three must agree on the layout. With D daily and O one-time tasks,
 * titles sit at 0, D+1 and D+O+2, and task rows map back to list indexes by subtracting the title
 * rows before them. Clicks on a task's finish view go to a TaskItemClickListener with the adapter
 * position.
 */
package com.melmera.reward.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melmera.reward.R;
import com.melmera.reward.bean.TaskCenterBean;

import java.util.ArrayList;
import java.util.List;

public class TaskCenterRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private final int emptyViewType = 1;
    private final int rightViewType = 2;
    /**
     * Null unless setListener is called, in which case finish clicks do nothing.
     */
    private TaskItemClickListener listener;

    /**
     * The full list as passed in; its size, not the group sizes, drives getItemCount.
     */
    private List<TaskCenterBean.ResultBean.UserTaskListBean> tasks = new ArrayList<>();
    private List<TaskCenterBean.ResultBean.UserTaskListBean> dailyTasks = new ArrayList<>();
    private List<TaskCenterBean.ResultBean.UserTaskListBean> onceTasks = new ArrayList<>();
    private List<TaskCenterBean.ResultBean.UserTaskListBean> temporaryTasks = new ArrayList<>();
    /**
     * Section titles in the same order as the groups: index 0 daily, 1 one-time, 2 temporary.
     */
    private List<String> taskTypeTitles = new ArrayList<>();


    /**
     * Stores the caller's list and sorts its tasks into the three groups in their original order;
     * tasks whose type is not 1, 2 or 3 go into no group. The groups are built only here, so later
     * changes to the passed list do not reach them.
     */
    public TaskCenterRecyclerViewAdapter(Context context, List<TaskCenterBean.ResultBean.UserTaskListBean> tasks) {
        this.context = context;
        this.tasks = tasks;
        taskTypeTitles.add("每日一次任务");
        taskTypeTitles.add("一次性任务");
        taskTypeTitles.add("临时任务");
        for (int i = 0; i < this.tasks.size(); i++) {
            if (this.tasks.get(i).getTaskType() == 1) {
                dailyTasks.add(this.tasks.get(i));
            } else if (this.tasks.get(i).getTaskType() == 2) {
                onceTasks.add(this.tasks.get(i));
            } else if (this.tasks.get(i).getTaskType() == 3) {
                temporaryTasks.add(this.tasks.get(i));
            }

        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type 1 positions are section titles and use the title layout with LeftViewHolder; every
        // other type gets the task layout and RightViewHolder.
        if (viewType == emptyViewType) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_task_center_title, parent, false);
            return new LeftViewHolder(v);
        } else {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_task_center, parent, false);
            return new RightViewHolder(v);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof LeftViewHolder) {
            LeftViewHolder leftViewHolder = (LeftViewHolder) holder;
            // The title index follows which section boundary the position is: 0, D+1 or D+O+2.
            if (position == 0) {
                leftViewHolder.title.setText(taskTypeTitles.get(position));
            } else if (position == dailyTasks.size() + 1) {
                leftViewHolder.title.setText(taskTypeTitles.get(1));
            } else if (position == dailyTasks.size() + onceTasks.size() + 2) {
                leftViewHolder.title.setText(taskTypeTitles.get(2));
            }
        } else if (holder instanceof RightViewHolder) {
            final RightViewHolder rightViewHolder = (RightViewHolder) holder;
            // With temporary tasks present there are three task ranges; the else branch maps only
            // the daily and one-time ranges, matching the count that has just two titles.
            if (temporaryTasks.size() > 0) {
                // Daily rows are positions 1 to D, so position - 1 is the index; e.g. position 1
                // is dailyTasks.get(0).
                if (position < dailyTasks.size() + 1) {
                    rightViewHolder.title.setText(dailyTasks.get(position - 1).getTaskName());
                    // Score type 1 shows the score with the experience amount appended only when
                    // it is non-zero; any other score type shows a fixed cumulative-reward label.
                    if (dailyTasks.get(position - 1).getScoreType() == 1) {

                        if (dailyTasks.get(position - 1).getExpNum() == 0) {
                            rightViewHolder.content.setText("+" + dailyTasks.get(position - 1).getScoreNum() + "胡萝卜");

                        } else {
                            rightViewHolder.content.setText("+" + dailyTasks.get(position - 1).getScoreNum() + "胡萝卜  +" + dailyTasks.get(position - 1).getExpNum() + "成长值");

                        }
                    } else {
                        rightViewHolder.content.setText("获得累计奖励");

                    }
                    // isFinished equal to "1" marks the task finished with the bg_login
                    // background; anything else, including null, gets the other label and
                    // bg_login_enable.
                    if ("1".equals(dailyTasks.get(position - 1).getIsFinished())) {
                        rightViewHolder.finish.setText("已完成");
                        rightViewHolder.finish.setBackground(context.getResources().getDrawable(R.drawable.bg_login));

                    } else {
                        rightViewHolder.finish.setText("去完成");
                        rightViewHolder.finish.setBackground(context.getResources().getDrawable(R.drawable.bg_login_enable));

                    }

                } else if (position < dailyTasks.size() + onceTasks.size() + 2) {
                    // One-time rows run from D+2 to D+O+1, so the index is position - D - 2; e.g.
                    // with D = 2, position 4 is onceTasks.get(0).
                    rightViewHolder.title.setText(onceTasks.get(position - dailyTasks.size() - 2).getTaskName());
                    if (onceTasks.get(position - dailyTasks.size() - 2).getScoreType() == 1) {

                        if (onceTasks.get(position - dailyTasks.size() - 2).getExpNum() == 0) {
                            rightViewHolder.content.setText("+" + onceTasks.get(position - dailyTasks.size() - 2).getScoreNum() + "胡萝卜");

                        } else {
                            rightViewHolder.content.setText("+" + onceTasks.get(position - dailyTasks.size() - 2).getScoreNum() + "胡萝卜  +" + onceTasks.get(position - dailyTasks.size() - 2).getExpNum() + "成长值");

                        }
                    } else {
                        rightViewHolder.content.setText("获得累计奖励");

                    }
                    if ("1".equals(onceTasks.get(position - dailyTasks.size() - 2).getIsFinished())) {
                        rightViewHolder.finish.setText("已完成");
                        rightViewHolder.finish.setBackground(context.getResources().getDrawable(R.drawable.bg_login));

                    } else {
                        rightViewHolder.finish.setText("去完成");
                        rightViewHolder.finish.setBackground(context.getResources().getDrawable(R.drawable.bg_login_enable));

                    }
                } else {
                    // Temporary rows start at D+O+3, after the third title; e.g. with D = 2 and O
                    // = 1, position 6 is temporaryTasks.get(0).
                    rightViewHolder.title.setText(temporaryTasks.get(position - dailyTasks.size() - onceTasks.size() - 3).getTaskName());
                    if (temporaryTasks.get(position - dailyTasks.size() - onceTasks.size() - 3).getScoreType() == 1) {

                        if (temporaryTasks.get(position - dailyTasks.size() - onceTasks.size() - 3).getExpNum() == 0) {
                            rightViewHolder.content.setText("+" + temporaryTasks.get(position - dailyTasks.size() - onceTasks.size() - 3).getScoreNum() + "胡萝卜");

                        } else {
                            rightViewHolder.content.setText("+" + temporaryTasks.get(position - dailyTasks.size() - onceTasks.size() - 3).getScoreNum() + "胡萝卜  +" + temporaryTasks.get(position - dailyTasks.size() - onceTasks.size() - 3).getExpNum() + "成长值");

                        }
                    } else {
                        rightViewHolder.content.setText("获得累计奖励");

                    }
                    if ("1".equals(temporaryTasks.get(position - dailyTasks.size() - onceTasks.size() - 3).getIsFinished())) {
                        rightViewHolder.finish.setText("已完成");
                        rightViewHolder.finish.setBackground(context.getResources().getDrawable(R.drawable.bg_login));

                    } else {
                        rightViewHolder.finish.setText("去完成");
                        rightViewHolder.finish.setBackground(context.getResources().getDrawable(R.drawable.bg_login_enable));

                    }
                }
            } else {
                // Same daily mapping and display rules as above, used when there is no temporary
                // section.
                if (position < dailyTasks.size() + 1) {
                    rightViewHolder.title.setText(dailyTasks.get(position - 1).getTaskName());
                    if (dailyTasks.get(position - 1).getScoreType() == 1) {

                        if (dailyTasks.get(position - 1).getExpNum() == 0) {
                            rightViewHolder.content.setText("+" + dailyTasks.get(position - 1).getScoreNum() + "胡萝卜");

                        } else {
                            rightViewHolder.content.setText("+" + dailyTasks.get(position - 1).getScoreNum() + "胡萝卜  +" + dailyTasks.get(position - 1).getExpNum() + "成长值");

                        }
                    } else {
                        rightViewHolder.content.setText("获得累计奖励");

                    }
                    if ("1".equals(dailyTasks.get(position - 1).getIsFinished())) {
                        rightViewHolder.finish.setText("已完成");
                        rightViewHolder.finish.setBackground(context.getResources().getDrawable(R.drawable.bg_login));

                    } else {
                        rightViewHolder.finish.setText("去完成");
                        rightViewHolder.finish.setBackground(context.getResources().getDrawable(R.drawable.bg_login_enable));

                    }

                } else if (position < dailyTasks.size() + onceTasks.size() + 2) {
                    // Without temporary tasks, positions D+2 through D+O+1 are one-time tasks,
                    // indexed as in the other branch.
                    rightViewHolder.title.setText(onceTasks.get(position - dailyTasks.size() - 2).getTaskName());
                    if (onceTasks.get(position - dailyTasks.size() - 2).getScoreType() == 1) {

                        if (onceTasks.get(position - dailyTasks.size() - 2).getExpNum() == 0) {
                            rightViewHolder.content.setText("+" + onceTasks.get(position - dailyTasks.size() - 2).getScoreNum() + "胡萝卜");

                        } else {
                            rightViewHolder.content.setText("+" + onceTasks.get(position - dailyTasks.size() - 2).getScoreNum() + "胡萝卜  +" + onceTasks.get(position - dailyTasks.size() - 2).getExpNum() + "成长值");

                        }
                    } else {
                        rightViewHolder.content.setText("获得累计奖励");

                    }
                    if ("1".equals(onceTasks.get(position - dailyTasks.size() - 2).getIsFinished())) {
                        rightViewHolder.finish.setText("已完成");
                        rightViewHolder.finish.setBackground(context.getResources().getDrawable(R.drawable.bg_login));

                    } else {
                        rightViewHolder.finish.setText("去完成");
                        rightViewHolder.finish.setBackground(context.getResources().getDrawable(R.drawable.bg_login_enable));

                    }
                }
            }
            // The position passed on is the adapter position including title rows, captured at
            // bind time, so a listener must subtract the preceding titles to find the task.
            rightViewHolder.finish.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onItemClick(view, position);
                    }
                }
            });

        }
    }

    @Override
    public int getItemCount() {
        // One extra title row when temporary tasks exist; e.g. 2 daily, 1 one-time and 1 temporary
        // task give 4 + 3 = 7 rows, while without temporary tasks the third title is left out.
        if (temporaryTasks.size() > 0) {
            return tasks.size() + 3;
        } else {
            return tasks.size() + 2;
        }

    }

    @Override
    public int getItemViewType(int position) {
        // section titles sit before the daily, one-time and temporary task groups
        if (position == 0 || position == dailyTasks.size() + 1 || position == dailyTasks.size() + onceTasks.size() + 2) {
            // With D = 2 and O = 1 the titles are positions 0, 3 and 5; when every task has type 1
            // to 3 and none is temporary, position D+O+2 equals the item count and is never
            // requested.
            return emptyViewType;
        } else {
            return rightViewType;
        }
    }

    /**
     * Holds the section title text view for type 1 rows.
     */
    class LeftViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.title)
        TextView title;

        public LeftViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Holds a task row's name, reward text and the finish view that takes clicks.
     */
    class RightViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.title)
        TextView title;
        @BindView(R.id.content)
        TextView content;
        @BindView(R.id.finish)
        TextView finish;


        public RightViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

        }
    }

    /**
     * Replaces any earlier listener; passing null turns click forwarding off.
     */
    public void setListener(TaskItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Receives clicks on a task's finish view together with its adapter position.
     */
    public interface TaskItemClickListener {
        void onItemClick(View view, int position);
    }
}

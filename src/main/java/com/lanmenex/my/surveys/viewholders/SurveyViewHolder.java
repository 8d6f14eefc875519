/*
 * Holds the views of one survey row: the name, the status, the action button and area, a progress
 * bar and a count badge. They are looked up once when the holder is built. Unlike PanelViewHolder,
 * its constructor takes the context first and the view second.
 */
package com.lanmenex.my.surveys.viewholders;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lanmenex.my.surveys.R;

/** A row of layout item_survey. */
public class SurveyViewHolder extends RecyclerView.ViewHolder {
    public TextView nameView;
    public TextView statusView;
    public Button actionButton;
    public View actionArea;
    public ProgressBar progressBar;
    public TextView countBadge;

    public SurveyViewHolder(Context context, View itemView) {
        super(itemView);
        nameView = itemView.findViewById(R.id.tv_survey_name);
        statusView = itemView.findViewById(R.id.tv_survey_status);
        actionButton = itemView.findViewById(R.id.btn_survey_action);
        actionArea = itemView.findViewById(R.id.survey_item);
        progressBar = itemView.findViewById(R.id.pb_survey_progress);
        countBadge = itemView.findViewById(R.id.tv_pending_count);
    }
}

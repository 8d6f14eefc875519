/*
 * Shows the home survey list, where a survey with an empty name is drawn as a grey shimmer
 * placeholder row. For offline surveys, bindViewHolder checks the download states and pending
 * uploads held in MySurveys. It changes the status to downloading or geofence and draws progress
 * before bindStatus sets the label from the status. Each tracked survey's row position is recorded
 * in the caller's surveyPositions map. Tapping the status label uploads results, or starts a
 * download once storage permissions are granted; tapping the button or row opens the detail
 * screen. setSurveys swaps in new data, stops the shimmer once real data arrives and tells
 * HomeActivity the list changed.
 */
package com.lanmenex.my.surveys.adapters;

import android.Manifest;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.lanmenex.my.surveys.HomeActivity;
import com.lanmenex.my.surveys.MySurveys;
import com.lanmenex.my.surveys.R;
import com.lanmenex.my.surveys.SurveyDetailActivity;
import com.lanmenex.my.surveys.asynctasks.SurveyUploadTask;
import com.lanmenex.my.surveys.common.AppUtils;
import com.lanmenex.my.surveys.common.PrefsHelper;
import com.lanmenex.my.surveys.customviews.ShimmerFrameLayout;
import com.lanmenex.my.surveys.viewholders.SurveyViewHolder;
import com.lanmenex.sdk.models.OPGSurvey;

import java.util.HashMap;
import java.util.List;

public class SurveyListAdapter extends RecyclerView.Adapter {

    List<OPGSurvey> surveys;
    HomeActivity activity;
    RecyclerView recyclerView;
    /**
     * Shared with the caller. It maps a survey ID to the first row position where the survey was
     * tracked; entries are only added here, never removed.
     */
    HashMap<Long,Integer> surveyPositions;
    /**
     * The shimmer given to the constructor is the one stopped in setSurveys.
     */
    ShimmerFrameLayout shimmerLayout;
    Resources resources;

    public SurveyListAdapter(List<OPGSurvey> surveys, HashMap<Long, Integer> surveyPositions, HomeActivity activity, RecyclerView recyclerView, ShimmerFrameLayout shimmerLayout) {
        this.surveys = surveys;
        this.surveyPositions = surveyPositions;
        this.activity = activity;
        this.recyclerView = recyclerView;
        this.shimmerLayout = shimmerLayout;
        resources = activity.getResources();
    }

    @Override
    public int getItemCount() {
        return surveys.size();
    }

    public void updateSurveyStatus(final int position, final String status) {
        // A position beyond the list skips the status change, but the refresh below still runs.
        // The list refreshes only while scrolling is idle; otherwise the new status shows at the
        // next bind.
        if (surveys.size() > position) {
            OPGSurvey survey = surveys.get(position);
            survey.setStatus(status);
            surveys.set(position, survey);
        }
        if (recyclerView.getScrollState() == RecyclerView.SCROLL_STATE_IDLE ) {
            notifyDataSetChanged();
        }
    }

    public void bindViewHolder(final SurveyViewHolder holder, int position) {
        try {
            final OPGSurvey survey = surveys.get(position);

            // An empty name marks a shimmer placeholder item rather than a real survey.
            if (survey.getName().isEmpty()) {
                showPlaceholder(holder);
            } else {
                // A row is tracked when its survey is offline and either has a stored state in
                // MySurveys or a status that needs a tap. The status changes below apply only to
                // the stored case.
                if (survey.isOffline() && (isSurveyStored(survey) || needsAction(survey))) {
                    // Only the first position seen is kept, so a later bind at another position
                    // does not move the entry.
                    if (!surveyPositions.containsKey(survey.getSurveyID())) {
                        surveyPositions.put(survey.getSurveyID(), position);
                    }
                    // A download state wins over a pending upload, and the status is written onto
                    // the survey model itself.
                    if (MySurveys.hasSurveyState(survey.getSurveyReference())) {
                        survey.setStatus(AppUtils.STATUS_DOWNLOADING);
                        bindDownloadStatus(survey, holder);
                    } else if (MySurveys.hasPendingUpload(survey.getSurveyID())) {
                        // bindStatus has no branch for STATUS_GEOFENCE, so the label keeps the
                        // uploading or completed text from setUploadProgress.
                        survey.setStatus(AppUtils.STATUS_GEOFENCE);
                        bindUploadStatus(survey, holder);
                    }
                } else {
                    holder.progressBar.setVisibility(View.INVISIBLE);
                }

                // These run after the progress step. bindSurveyItem undoes any placeholder look,
                // then bindStatus writes the label for the current status.
                bindSurveyItem(survey, holder);
                bindStatus(holder, survey);

                // Survey detail button
                holder.actionButton.setOnClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                openSurveyDetail(survey);
                            }
                        });

                holder.actionArea.setOnClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                openSurveyDetail(survey);
                            }
                        });

                // The label listener is set for every status, but handleSurveyAction acts only on
                // upload and download.
                holder.statusView.setOnClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                               handleSurveyAction(survey, holder);
                            }
                        }
                );
            }
        } catch (Exception ex) {
            // preventing any view holder crashes
        }
    }

    public void setSurveys(List<OPGSurvey> surveys, ShimmerFrameLayout shimmerLayout) {
        this.surveys = surveys;
        notifyDataSetChanged();
        // The shimmer stops only when the first item is real data, so a list still made of
        // empty-name placeholders keeps it running.
        if (this.shimmerLayout != null && this.surveys.size() > 0) {
            if (!this.surveys.get(0).getName().isEmpty()) {
                this.shimmerLayout.stopShimmer();
            }
        }
        // HomeActivity is told about an empty list, or one whose first name still has text after
        // trimming. It is not told about a placeholder list, for example one whose first name is
        // "" or "   ".
        if (this.surveys.size() == 0 ||
                (this.surveys.size() > 0 && this.surveys.get(0).getName().trim().length() != 0)) {
            activity.onSurveysUpdated();
        }
    }

    private void showPlaceholder(SurveyViewHolder holder) {
        holder.progressBar.setVisibility(View.INVISIBLE);
        // Runs of spaces give the grey text views a width, so they look like bars.
        holder.statusView.setText("                                    ");
        holder.nameView.setText("                       ");
        holder.statusView.setBackgroundColor(resources.getColor(android.R.color.darker_gray));
        holder.nameView.setBackgroundColor(resources.getColor(android.R.color.darker_gray));

        holder.actionButton.setBackgroundResource(R.drawable.roundedbtn_inactive);
        holder.actionButton.setEnabled(false);
        holder.actionArea.setEnabled(false);
        // The cast expects roundedbtn_inactive to be a GradientDrawable, which is then tinted
        // grey.
        GradientDrawable shape = (GradientDrawable) holder.actionButton.getBackground();
        shape.setColor(resources.getColor(android.R.color.darker_gray));
    }

    private void bindSurveyItem(OPGSurvey survey, SurveyViewHolder holder) {
        holder.nameView.setText(survey.getName());
        // Each position is its own view type, so this holder may have shown the placeholder at
        // this same position earlier. These lines undo that look.
        holder.statusView.setBackgroundColor(resources.getColor(android.R.color.transparent));
        holder.nameView.setBackgroundColor(resources.getColor(android.R.color.transparent));

        holder.actionButton.setBackgroundResource(R.drawable.roundedbtn_active);
        holder.actionButton.setEnabled(true);
        holder.actionArea.setEnabled(true);
        applyFonts(holder);

        // The badge counts unsubmitted results only for offline surveys that are already
        // downloaded. For example, a count of 3 shows "3", and 0 hides the badge.
        if (survey.isOffline() && PrefsHelper.hasDownloadedSurvey(activity, String.valueOf(survey.getSurveyID()))) {
            int unSubmittedCount = AppUtils.getPendingCount(activity, survey.getSurveyID());
            holder.countBadge.setVisibility(unSubmittedCount > 0 ? View.VISIBLE : View.GONE);
            holder.countBadge.setText(String.valueOf(unSubmittedCount));
        } else {
            holder.countBadge.setVisibility(View.GONE);
        }

        GradientDrawable shape = (GradientDrawable) holder.actionButton.getBackground();
        shape.setColor(Color.parseColor(PrefsHelper.getHighlightColor(activity)));
    }

    private void bindStatus(SurveyViewHolder holder, OPGSurvey survey) {
        try {
            if (survey.getStatus() != null) {
                String status = survey.getStatus();
                // This step matches case-insensitively, while the branches below compare exactly.
                if ((status.equalsIgnoreCase(AppUtils.STATUS_DOWNLOAD)) && (PrefsHelper.hasDownloadedSurvey(activity, String.valueOf(survey.getSurveyID())))) {
                    survey.setStatus(AppUtils.STATUS_DOWNLOADED);
                }
                if (survey.getStatus().equals(AppUtils.STATUS_COMPLETED)) {
                    holder.statusView.setText(resources.getString(R.string.survey_status_completed));
                    holder.statusView.setTextColor(resources.getColor(R.color.sub_title_text_color));
                } else if (survey.getStatus().equals(AppUtils.STATUS_PENDING)) {
                    holder.statusView.setText(resources.getString(R.string.survey_status_pending));
                    holder.statusView.setTextColor(resources.getColor(R.color.sub_title_text_color));
                } else if (survey.getStatus().equals(AppUtils.STATUS_DOWNLOADED)) {
                    holder.statusView.setText(resources.getString(R.string.survey_status_new));
                    holder.statusView.setTextColor(resources.getColor(R.color.sub_title_text_color));
                } else if (survey.getStatus().equals(AppUtils.STATUS_DOWNLOAD)) {
                    holder.statusView.setText(resources.getString(R.string.survey_status_download));
                    holder.statusView.setTextColor(Color.parseColor(PrefsHelper.getHighlightColor(activity)));
                } else if (survey.getStatus().equals(AppUtils.STATUS_DOWNLOADING)) {
                    holder.statusView.setText(resources.getString(R.string.survey_status_downloading));
                    holder.statusView.setTextColor(Color.parseColor(PrefsHelper.getHighlightColor(activity)));
                } else if (survey.getStatus().equals(AppUtils.STATUS_UPLOAD)) {
                    // Only the upload status gets touch feedback and is made clickable; its
                    // listener is set in bindViewHolder.
                    holder.statusView.setTextColor(Color.parseColor(PrefsHelper.getHighlightColor(activity)));
                    holder.statusView.setText(resources.getString(R.string.upload_results));

                    TypedValue outValue = new TypedValue();
                    activity.getTheme().resolveAttribute(android.R.attr.selectableItemBackground, outValue, true);
                    holder.statusView.setBackgroundResource(outValue.resourceId);
                    holder.statusView.setClickable(true);
                }
            }
        } catch (Exception ex) {
            // preventing view holder from crashing
        }
    }

    private void bindUploadStatus(OPGSurvey survey, SurveyViewHolder holder) {
        // Called only after hasPendingUpload reported this survey ID; the progress is read from
        // the shared pendingUploads map.
        setUploadProgress(holder, MySurveys.pendingUploads.get(survey.getSurveyID()).getProgress());
    }

    private void bindDownloadStatus(OPGSurvey survey, SurveyViewHolder holder) {
        // Called only after hasSurveyState reported this reference; the lookup uses the survey
        // reference, not the ID.
        setDownloadProgress(holder, MySurveys.surveyStates.get(survey.getSurveyReference()).getProgress());
    }

    private void setUploadProgress(SurveyViewHolder holder, int progress) {
        holder.progressBar.setProgress(progress);
        // Exactly 100 counts as done: the label reads completed and the bar hides. For example, 55
        // shows uploading with the bar at 55.
        if (progress == 100) {
            holder.statusView.setText(resources.getString(R.string.survey_status_completed));
            holder.progressBar.setVisibility(View.INVISIBLE);
            holder.statusView.setTextColor(resources.getColor(R.color.sub_title_text_color));
        } else {
            holder.statusView.setText(resources.getString(R.string.survey_status_uploading));
            holder.progressBar.setVisibility(View.VISIBLE);
            holder.statusView.setTextColor(Color.parseColor(PrefsHelper.getHighlightColor(activity)));
        }
    }

    @Override
    public SurveyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_survey, parent, false);
        return new SurveyViewHolder(parent.getContext(), view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The adapter uses the raw ViewHolder type, so this cast relies on onCreateViewHolder
        // always returning a SurveyViewHolder.
        bindViewHolder((SurveyViewHolder)holder, position);
    }

    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so RecyclerView reuses a holder only for the
        // position it was created for.
        return position;
    }

    public void clearSurveys() {
        // Empties the list object in place, so the caller's list is emptied too.
        surveys.clear();
        notifyDataSetChanged();
    }

    private void openSurveyDetail(OPGSurvey survey) {
        Intent detailIntent = new Intent(activity, SurveyDetailActivity.class);
        detailIntent.putExtra(AppUtils.EXTRA_SURVEY, survey);
        activity.startActivity(detailIntent);
    }

    private boolean isSurveyStored(OPGSurvey survey) {
        // True when MySurveys holds either a pending upload for the ID or a download state for the
        // reference.
        return MySurveys.hasPendingUpload(survey.getSurveyID()) || MySurveys.hasSurveyState(survey.getSurveyReference());
    }

    /**
     * A null status needs no action.
     */
    private boolean needsAction(OPGSurvey survey) {
        return AppUtils.STATUS_UPLOAD.equals(survey.getStatus()) || AppUtils.STATUS_DOWNLOAD.equals(survey.getStatus());
    }

    private void startSurveyDownload(SurveyViewHolder holder, OPGSurvey survey) {
        // Offline, a long message is shown and no download starts.
        if (AppUtils.isNetworkAvailable(activity)) {
            MySurveys.startSurveyDownload(activity, survey);
            // The row switches to the downloading look at once, and setDownloadProgress draws this
            // 0 as 4.
            setDownloadProgress(holder, 0);
        } else {
            activity.showMessage(resources.getString(R.string.no_network_msg), Toast.LENGTH_LONG);
        }
    }

    /**
     * An upload is not started while a geofence is still pending for the survey. A download needs
     * both storage permissions. When either is missing, both are requested, with request code
     * 150, and this tap starts nothing.
     */
    private void handleSurveyAction(OPGSurvey survey, final SurveyViewHolder holder) {
        if (AppUtils.STATUS_UPLOAD.equals(survey.getStatus())) {
            if (!MySurveys.hasPendingUpload(survey.getSurveyID())) {
                if (AppUtils.isNetworkAvailable(activity)) {
                    new SurveyUploadTask(survey, activity).execute();
                } else {
                    activity.showMessage(resources.getString(R.string.err_no_internet), Toast.LENGTH_SHORT);
                }
            }
        } else if (AppUtils.STATUS_DOWNLOAD.equals(survey.getStatus())) {
            if (AppUtils.hasPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) && AppUtils.hasPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                startSurveyDownload(holder, survey);
            } else {
                ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 150);
            }
        }
    }

    private void setDownloadProgress(SurveyViewHolder holder, int progress) {
        // a download that has just started shows a small amount of progress
        holder.progressBar.setProgress(progress == 0 ? 4 : progress);
        // At exactly 100 the row reads as new and the bar hides. For example, 30 shows downloading
        // with the bar at 30.
        if (progress == 100) {
            holder.statusView.setText(resources.getString(R.string.survey_status_new));
            holder.progressBar.setVisibility(View.INVISIBLE);
            holder.statusView.setTextColor(resources.getColor(R.color.sub_title_text_color));
        } else {
            holder.statusView.setText(resources.getString(R.string.survey_status_downloading));
            holder.progressBar.setVisibility(View.VISIBLE);
            holder.statusView.setTextColor(Color.parseColor(PrefsHelper.getHighlightColor(activity)));
        }
    }

    /**
     * Both labels use the same bundled font. bindSurveyItem calls this on every bind of a real
     * row.
     */
    private void applyFonts(SurveyViewHolder holder) {
        AppUtils.applyFont(activity, holder.nameView, "font/roboto_regular.ttf");
        AppUtils.applyFont(activity, holder.statusView, "font/roboto_regular.ttf");
    }
}

/*
 * Lists surveys as rows whose detail button is enabled only for surveys linked to an active
 * geofence. The constructor starts with no enabled IDs, so every row is grey and disabled until
 * setGeofenceSurveys works out the IDs from the geofences and their saved active flags, then
 * refreshes all rows. Each bind first turns a download status into downloaded when the survey is
 * already stored. It then sets the label through bindStatusLabel and colours the button with the
 * saved highlight colour or grey. Tapping the button or the row area opens the detail screen, and
 * tapping an upload label runs uploadResults.
 */
package com.lanmenex.my.surveys.adapters;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.lanmenex.my.surveys.MySurveys;
import com.lanmenex.my.surveys.R;
import com.lanmenex.my.surveys.SurveyDetailActivity;
import com.lanmenex.my.surveys.asynctasks.SurveyUploadTask;
import com.lanmenex.my.surveys.common.AppUtils;
import com.lanmenex.my.surveys.common.PrefsHelper;
import com.lanmenex.my.surveys.viewholders.SurveyViewHolder;
import com.lanmenex.sdk.models.OPGGeofenceSurvey;
import com.lanmenex.sdk.models.OPGSurvey;

import java.util.ArrayList;
import java.util.List;

public class GeofenceSurveyAdapter extends RecyclerView.Adapter<SurveyViewHolder> {

    /**
     * Held by reference, not copied, so getItemCount and each bind read the caller's list
     * directly.
     */
    List<OPGSurvey> surveys;
    Activity activity;
    /**
     * Survey IDs whose rows get the active look and an enabled button. setGeofenceSurveys replaces
     * the whole list rather than editing it.
     */
    List<Long> enabledSurveyIds;
    Resources resources;

    public GeofenceSurveyAdapter(List<OPGSurvey> surveys, Activity activity){
        this.surveys = surveys;
        this.activity = activity;
        resources = activity.getResources();
        enabledSurveyIds = new ArrayList<>();
    }

    @Override
    public int getItemCount() {
        return surveys.size();
    }

    @Override
    public void onBindViewHolder(final SurveyViewHolder holder, int position) {
        final OPGSurvey survey = surveys.get(position);
        // Any exception here is printed and ends the bind early, so later steps such as setting
        // the click listeners are skipped for that row.
        try{
            applyFonts(holder);
            // A null status is not promoted, and the rest of the row is still bound. The
            // promotion to downloaded is written onto the model.
            if (AppUtils.STATUS_DOWNLOAD.equalsIgnoreCase(survey.getStatus()) && PrefsHelper.hasDownloadedSurvey(activity, String.valueOf(survey.getSurveyID()))) {
                survey.setStatus(AppUtils.STATUS_DOWNLOADED);
            }

            holder.nameView.setText(survey.getName());
            bindStatusLabel(holder, survey);

            // The background resource is set before it is recoloured, because the cast below
            // expects getBackground to return that resource as a GradientDrawable.
            int bgResId = enabledSurveyIds.contains(survey.getSurveyID())
                    ? R.drawable.roundedbtn_active
                    : R.drawable.roundedbtn_inactive;
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
                holder.actionButton.setBackground(AppUtils.getDrawableRes(activity, bgResId));
            } else {
                holder.actionButton.setBackgroundDrawable(AppUtils.getDrawableRes(activity, bgResId));
            }

            // Enabled rows take the highlight colour string from preferences, parsed by
            // Color.parseColor (for example "#FF0000"). A string it cannot parse throws and ends
            // the bind through the catch below.
            int bgColor = enabledSurveyIds.contains(survey.getSurveyID())
                    ? Color.parseColor(PrefsHelper.getHighlightColor(activity))
                    : ContextCompat.getColor(activity, android.R.color.darker_gray);
            GradientDrawable shape = (GradientDrawable) holder.actionButton.getBackground();
            shape.setColor(bgColor);
            // The button and the area around it are enabled or disabled together, so a disabled
            // row ignores taps on either one.
            holder.actionButton.setEnabled(enabledSurveyIds.contains(survey.getSurveyID()));
            holder.actionArea.setEnabled(enabledSurveyIds.contains(survey.getSurveyID()));

            // Survey detail button
            holder.actionButton.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The survey model itself goes into the intent as an extra, so it
                            // carries any status change made above.
                            Intent detailIntent = new Intent(activity, SurveyDetailActivity.class);
                            detailIntent.putExtra(AppUtils.EXTRA_SURVEY, survey);
                            activity.startActivity(detailIntent);
                        }
                    });
            // The row area opens the same detail screen as the button.
            holder.actionArea.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent detailIntent = new Intent(activity, SurveyDetailActivity.class);
                            detailIntent.putExtra(AppUtils.EXTRA_SURVEY, survey);
                            activity.startActivity(detailIntent);
                        }
                    });

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void applyFonts(SurveyViewHolder holder) {
        AppUtils.applyFont(activity, holder.nameView, "font/roboto_regular.ttf");
        AppUtils.applyFont(activity, holder.statusView, "font/roboto_regular.ttf");
    }

    public void setGeofenceSurveys(List<OPGGeofenceSurvey> geofences) {
        // A survey is enabled when any one of its geofences is active, and each ID is added at
        // most once. Once an ID is in the list, its later geofences are not checked.
        List<Long> ids = new ArrayList<>();
        for (OPGGeofenceSurvey geofenceSurvey : geofences) {
            if (!ids.contains(geofenceSurvey.getSurveyID())) {
                // The preference key joins the reference and the address ID. For example,
                // reference "S1" with address 5 gives "S1_5".
                String key = geofenceSurvey.getSurveyReference() + "_" + geofenceSurvey.getAddressID();
                if (PrefsHelper.isGeofenceActive(activity, key)) {
                    ids.add(geofenceSurvey.getSurveyID());
                }
            }
        }
        // All rows rebind so that the new enabled state and colours show.
        enabledSurveyIds = ids;
        notifyDataSetChanged();
    }

    /**
     * A null status, or one without a branch, leaves the label text as it was. Only upload makes the
     * label clickable; a tap uploads the results, as in the survey list.
     */
    private void bindStatusLabel(SurveyViewHolder holder, final OPGSurvey survey) {
        try {
            // Holders are recycled, so the listener and clickable flag left by an earlier upload
            // row are cleared before the new status is applied.
            holder.statusView.setOnClickListener(null);
            holder.statusView.setClickable(false);
            if (survey.getStatus() != null) {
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
                    holder.statusView.setTextColor(Color.parseColor(PrefsHelper.getHighlightColor(activity)));
                    holder.statusView.setText(resources.getString(R.string.upload_results));

                    // The theme's selectable background gives the upload label the platform touch
                    // feedback.
                    TypedValue outValue = new TypedValue();
                    activity.getTheme().resolveAttribute(android.R.attr.selectableItemBackground, outValue, true);
                    holder.statusView.setBackgroundResource(outValue.resourceId);
                    holder.statusView.setClickable(true);
                    holder.statusView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            uploadResults(survey);
                        }
                    });
                }
            }
        } catch (Exception ex) {
        }
    }

    /**
     * A tap is ignored while the survey already has a pending upload. Otherwise the upload task
     * starts if a network is available, or a short no-internet toast is shown.
     */
    private void uploadResults(OPGSurvey survey) {
        if (!MySurveys.hasPendingUpload(survey.getSurveyID())) {
            if (AppUtils.isNetworkAvailable(activity)) {
                new SurveyUploadTask(survey, activity).execute();
            } else {
                Toast.makeText(activity, resources.getString(R.string.err_no_internet), Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public SurveyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row itself; the parent only
        // supplies layout parameters.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_survey, parent, false);
        return new SurveyViewHolder(parent.getContext(), view);
    }
}

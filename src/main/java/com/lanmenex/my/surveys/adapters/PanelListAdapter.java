/*
 * Shows panels as rows with a name, a logo and a background image; tapping a row passes the panel
 * to the owning fragment. Each image is looked up as a cached theme file by its ID. If the file is
 * cached it is drawn; if not, the owning HomeActivity loads the media when a network is available,
 * and the placeholder is shown when offline. The shared MySurveys.trackedIds collection marks IDs
 * whose load is under way, so rebinding rows does not start duplicate loads. A finished load saves
 * the theme file and refreshes the list when scrolling is idle, so the next bind finds the file.
 */
package com.lanmenex.my.surveys.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.lanmenex.my.surveys.HomeActivity;
import com.lanmenex.my.surveys.MySurveys;
import com.lanmenex.my.surveys.R;
import com.lanmenex.my.surveys.callbacks.MediaCallback;
import com.lanmenex.my.surveys.common.AppUtils;
import com.lanmenex.my.surveys.changepassword.PanelFragment;
import com.lanmenex.my.surveys.viewholders.PanelViewHolder;
import com.lanmenex.sdk.models.OPGPanel;

import java.util.List;

public class PanelListAdapter extends RecyclerView.Adapter<PanelViewHolder> {

    private List<OPGPanel> panels;
    private Context context;
    /**
     * Receives row taps and supplies the context. Its activity is cast to HomeActivity to load
     * media.
     */
    private PanelFragment panelsFragment;
    /**
     * Read only for its scroll state, to hold back refreshes while the user scrolls.
     */
    private RecyclerView recyclerView;

    public PanelListAdapter(List<OPGPanel> panels, PanelFragment fragment, RecyclerView recyclerView) {
        this.panels = panels;
        this.panelsFragment = fragment;
        this.context = panelsFragment.getContext();
        this.recyclerView = recyclerView;
    }

    @Override
    public int getItemCount() {
        return panels.size();
    }

    @Override
    public void onBindViewHolder(PanelViewHolder holder, int position) {
        final OPGPanel panel = panels.get(position);
        holder.nameView.setText(panel.getName());
        // The listener is set again on every bind because a recycled holder may have shown another
        // panel.
        holder.clickArea.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        panelsFragment.openPanel(panel);
                    }
                });
        // The logo and the background are handled separately, and a panel without an ID gets the
        // bundled default image.
        if(panel.isLogoIDSpecified()) {
            bindLogo(panel, holder,position);
        } else {
            showDefaultLogo(holder);
        }
        if(panel.isMediaIDSpecified()) {
            bindBackground(panel, holder, position);
        } else {
            showDefaultBackground(holder);
        }
    }

    private void setImageFromFile(ImageView imageView, String filePath) {
        // A file that fails to decode shows the bundled default logo.
        Bitmap bitmap = BitmapFactory.decodeFile(filePath);
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
        } else {
            imageView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.default_logo_panel));
        }
    }

    private void setBackgroundFromFile(RelativeLayout view, String filePath) {
        Drawable drawable = Drawable.createFromPath(filePath);
        // Below API 16 the background stays unchanged. A file that cannot be read shows the
        // bundled default background.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN && drawable != null) {
            view.setBackground(drawable);
        } else if (drawable == null) {
            view.setBackgroundResource(R.drawable.default_bg_panel);
        }
    }

    /**
     * A panel with no logo ID shows the bundled logo and hides the loading placeholder.
     */
    private void showDefaultLogo(PanelViewHolder holder) {
        holder.logoView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.default_logo_panel));
        holder.logoPlaceholder.setVisibility(View.GONE);
    }
    private void bindLogo(final OPGPanel panel, final PanelViewHolder holder, final int position) {
        // The ID becomes a string (for example, logo ID 42 becomes "42") and is looked up under
        // "Theme". A null path means nothing is cached.
        String fileName = AppUtils.getThemeFile(context, panel.getLogoID()+"", "Theme");
        if (fileName != null) {
            holder.logoPlaceholder.setVisibility(View.GONE);
            setImageFromFile(holder.logoView, fileName);
        } else if (AppUtils.isNetworkAvailable(context)){
            loadLogo(panel, holder, position);
        } else {
            // Offline with nothing cached, only the placeholder shows and no load is tried. A
            // later bind with a connection starts the load.
            holder.logoPlaceholder.setVisibility(View.VISIBLE);
        }
    }

    private void showDefaultBackground(PanelViewHolder holder) {
        holder.backgroundView.setBackgroundResource(R.drawable.default_bg_panel);
        // INVISIBLE keeps the placeholder's layout space, unlike the GONE used when an image is
        // bound.
        holder.backgroundPlaceholder.setVisibility(View.INVISIBLE);
    }

    private void bindBackground(final OPGPanel panel, final PanelViewHolder holder, final int position) {
        String fileName = AppUtils.getThemeFile(context, panel.getMediaID()+"", "Theme");
        if (fileName != null) {
            holder.backgroundPlaceholder.setVisibility(View.GONE);
            setBackgroundFromFile(holder.backgroundView, fileName);
        } else if (AppUtils.isNetworkAvailable(context)){
            loadBackground(panel, holder, position);
        } else {
            holder.backgroundPlaceholder.setVisibility(View.VISIBLE);
        }
    }

    private void loadBackground(final OPGPanel panel, final PanelViewHolder holder, final int position) {
        // An ID already in MySurveys.trackedIds has a load under way, so the row only shows the
        // placeholder instead of starting another. onStart adds the ID, and onError removes
        // it.
        if (!MySurveys.trackedIds.contains(panel.getMediaID())) {
            ((HomeActivity)panelsFragment.getActivity()).loadMedia(new MediaCallback() {

                @Override
                public void onStart() {
                    holder.backgroundPlaceholder.setVisibility(View.VISIBLE);
                    MySurveys.trackedIds.add(panel.getMediaID());
                }

                @Override
                public void onSuccess(String mediaPath) {
                    // The file is saved under the same ID and "Theme" key that bindBackground
                    // looks up. The ID stays in trackedIds, but later binds find the saved file
                    // before they reach that check.
                    AppUtils.saveThemeFile(context, mediaPath, panel.getMediaID() + "", "Theme");
                    holder.backgroundPlaceholder.setVisibility(View.GONE);
                    // The refresh is skipped when the list no longer reaches this position, for
                    // example after clearPanels.
                    if (panels.size() > position) {
                        notifyIfIdle();
                    }
                }

                @Override
                public void onError(String msg) {
                    // A failed load hides the placeholder and shows the message. The ID is
                    // released, so a later bind retries the load.
                    MySurveys.trackedIds.remove((Object) panel.getMediaID());
                    holder.backgroundPlaceholder.setVisibility(View.GONE);
                    Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                }
            }, panel.getMediaID());
        } else {
            holder.backgroundPlaceholder.setVisibility(View.VISIBLE);
        }
    }

    private void loadLogo(final OPGPanel panel, final PanelViewHolder holder, final int position) {
        // Same flow as loadBackground, keyed by the logo ID. Logo and media IDs share the one
        // trackedIds collection.
        if (!MySurveys.trackedIds.contains(panel.getLogoID())) {
            ((HomeActivity)panelsFragment.getActivity()).loadMedia(new MediaCallback() {
                @Override
                public void onStart() {
                    holder.logoPlaceholder.setVisibility(View.VISIBLE);
                    MySurveys.trackedIds.add(panel.getLogoID());
                }

                @Override
                public void onSuccess(String mediaPath) {
                    AppUtils.saveThemeFile(context, mediaPath, panel.getLogoID() + "", "Theme");
                    holder.logoPlaceholder.setVisibility(View.GONE);

                    if (panels.size() > position) {
                        notifyIfIdle();
                    }
                }

                @Override
                public void onError(String msg) {
                    MySurveys.trackedIds.remove((Object) panel.getLogoID());
                    holder.logoPlaceholder.setVisibility(View.GONE);
                    Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                }
            }, panel.getLogoID());
        } else {
            holder.logoPlaceholder.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A refresh that would fall during a scroll is dropped, not deferred; the row picks up the
     * saved file the next time it binds.
     */
    private void notifyIfIdle(){
        if (recyclerView.getScrollState() == RecyclerView.SCROLL_STATE_IDLE) {
            notifyDataSetChanged();
        }
    }

    /**
     * Keeps the given list by reference and rebinds every row.
     */
    public void setPanels(List<OPGPanel> panels) {
        this.panels = panels;
        notifyDataSetChanged();
    }

    @Override
    public PanelViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_panel, parent, false);
        // The font is applied once when the row is created, since it is the same for every panel.
        AppUtils.applyFont(context, view.findViewById(R.id.tv_panel_name), "font/roboto_regular.ttf");
        return new PanelViewHolder(view, context);
    }

    /**
     * Empties the list object in place, so a caller holding the list given to the constructor or
     * to setPanels sees it emptied too.
     */
    public void clearPanels() {
        panels.clear();
        notifyDataSetChanged();
    }
}

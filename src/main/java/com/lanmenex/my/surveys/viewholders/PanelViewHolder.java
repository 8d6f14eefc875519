/*
 * Holds the views of one panel row: the name, the clickable area, the logo and its placeholder,
 * and the background and its placeholder. They are looked up once when the holder is built, so
 * binding a row does not search the layout again. findViewById gives null for an id the inflated
 * layout lacks.
 */
package com.lanmenex.my.surveys.viewholders;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanmenex.my.surveys.R;

/** A row of layout item_panel. */
public class PanelViewHolder extends RecyclerView.ViewHolder {
    public TextView nameView;
    public View clickArea;
    public ImageView logoView;
    public View logoPlaceholder;
    public RelativeLayout backgroundView;
    public View backgroundPlaceholder;

    public PanelViewHolder(View itemView, Context context) {
        super(itemView);
        nameView = itemView.findViewById(R.id.tv_panel_name);
        clickArea = itemView.findViewById(R.id.panel_item);
        logoView = itemView.findViewById(R.id.iv_panel_logo);
        logoPlaceholder = itemView.findViewById(R.id.pb_panel_logo);
        backgroundView = itemView.findViewById(R.id.panel_background);
        backgroundPlaceholder = itemView.findViewById(R.id.pb_panel_background);
    }
}

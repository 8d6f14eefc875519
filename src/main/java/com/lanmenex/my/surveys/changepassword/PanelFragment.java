/*
 * Lists the panellist's panels and lets one be chosen as the current panel. onCreateView sets up
 * the list with an empty adapter and starts LoadPanelsTask. That task fetches the panels from the
 * SDK in the background and hands them to the adapter on the UI thread. openPanel stores the
 * chosen panel's ID and shows its name as the title.
 */
package com.lanmenex.my.surveys.changepassword;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lanmenex.my.surveys.R;
import com.lanmenex.my.surveys.adapters.PanelListAdapter;
import com.lanmenex.my.surveys.common.AppUtils;
import com.lanmenex.my.surveys.common.PrefsHelper;
import com.lanmenex.sdk.models.OPGPanel;

import app.util.StorageUtils;

import java.util.ArrayList;
import java.util.List;

/** The panellist's panels in the home screen; tapping one opens it as the current panel. */
public class PanelFragment extends Fragment {
    private PanelListAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_panel, container, false);
        RecyclerView recyclerView = view.findViewById(R.id.rv_panels);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Starts with an empty list so the adapter exists before LoadPanelsTask's onPostExecute
        // uses it.
        adapter = new PanelListAdapter(new ArrayList<OPGPanel>(), this, recyclerView);
        recyclerView.setAdapter(adapter);
        new LoadPanelsTask(this).execute();
        return view;
    }

    /** The panel's surveys' results go to this panel from now on; the screen shows its name. */
    public void openPanel(OPGPanel panel) {
        // The ID goes to both PrefsHelper and StorageUtils, keeping the two stores in step;
        // writing only one would let them disagree.
        PrefsHelper.setPanelId(getContext(), panel.getPanelID());
        StorageUtils.savePanelId(getContext(), panel.getPanelID());
        getActivity().setTitle(panel.getName());
    }

    /**
     * A static nested class that holds the fragment in a field, and reaches the adapter through
     * that reference.
     */
    private static class LoadPanelsTask extends AsyncTask<Void, Void, List<OPGPanel>> {
        private final PanelFragment fragment;

        LoadPanelsTask(PanelFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        protected List<OPGPanel> doInBackground(Void... params) {
            try {
                // getActivity is read on the worker thread, so the fragment has to be attached at
                // that moment.
                return AppUtils.getSdk().getPanels(fragment.getActivity());
            } catch (Exception e) {
                // Any failure yields an empty list, so the screen shows no panels rather than an
                // error.
                return new ArrayList<OPGPanel>();
            }
        }

        @Override
        protected void onPostExecute(List<OPGPanel> panels) {
            fragment.adapter.setPanels(panels);
        }
    }
}

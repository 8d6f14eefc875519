package app.panel;

import app.util.lifecycle.DbCommandBase;

/**
 * dispose does nothing, so ending this session frees nothing here.
 */
public class PanelPanellistDaoSession extends PanelPanellistDao implements DbCommandBase {


    @Override
    public void dispose() {

    }

}

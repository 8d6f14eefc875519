package app.panel;

import app.util.lifecycle.DbCommandBase;

/**
 * dispose is empty, so ending this session frees nothing itself.
 */
public class PanelDaoSession extends PanellistProfileDao implements DbCommandBase {

   
    @Override
    public void dispose() {

    }

}

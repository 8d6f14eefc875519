/*
 * Adds Disposable to PanelPanellistDao with a dispose that does nothing.
 */
package app.panel;

import app.resource.Disposable;

public class PanelPanellistDaoSession extends PanelPanellistDao implements Disposable {


    @Override
    public void dispose() {

    }

}

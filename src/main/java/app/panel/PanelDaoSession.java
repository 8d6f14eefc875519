/*
 * Adds Disposable to PanellistProfileDao with a dispose that does nothing.
 */
package app.panel;

import app.resource.Disposable;

public class PanelDaoSession extends PanellistProfileDao implements Disposable {

   
    @Override
    public void dispose() {

    }

}

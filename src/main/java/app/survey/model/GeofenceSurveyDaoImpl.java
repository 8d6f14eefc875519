package app.survey.model;

import app.resource.Disposable;

/**
 * The DAO implementation, used for database manipulation.
 * 
 *
 */
public class GeofenceSurveyDaoImpl extends GeofenceSurveyDaoBase implements Disposable {



    /**
     * @see app.resource.Disposable#dispose()
     */
    @Override
    public void dispose() {
        // nothing to release
    }

}

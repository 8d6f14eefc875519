package app.survey.model;

import app.core.util.common.command.DbCommandBase;

/**
 * The DAO implementation, used for database manipulation.
 * 
 *
 */
public class GeofenceSurveyDaoImpl extends GeofenceSurveyDaoBase implements DbCommandBase {



    /**
     * @see app.core.util.common.command.DbCommandBase#dispose()
     */
    @Override
    public void dispose() {
        // nothing to release
    }

}

package app.survey.model;

import app.resource.Disposable;

/**
 * Adds a single long id getter to Disposable.
 */
public interface Identifiable extends Disposable {


    public long getId();
}

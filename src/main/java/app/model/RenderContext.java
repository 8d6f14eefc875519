package app.model;

import OnePoint.Runtime.Common.IOM.IQuestion;

/**
 * What a model element reads from the element it is built in.
 */
public interface RenderContext
{
    OutlineNode getMap();

    InterviewElement getPage();

    IQuestion getQuestion();
}

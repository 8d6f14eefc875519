package app.interview.player;

import OnePoint.Runtime.IResponse;

/**
 * A response that keeps what is written in memory; toString() gives the page.
 */
public class MarkupWriter implements IResponse
{
    private final StringBuilder text = new StringBuilder();

    @Override
    public void write(Object data)
    {
        text.append(data);
    }

    @Override
    public String toString()
    {
        return text.toString();
    }
}

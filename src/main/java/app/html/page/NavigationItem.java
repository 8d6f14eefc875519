/*
 * A form node for one navigation control. The constructor maps a lowercase query mode to a
 * NavigationAction and records a target and flags. render passes only the action to the page
 * renderer and writes the markup it returns. When the mode matches none of the known values, the
 * constructor first appends two more navigation items, built from fixed query strings, to its
 * parent. It then sets itself up as a stop control, so a single unrecognised request yields three
 * sibling controls.
 */
package app.html.page;

import OnePoint.Runtime.IResponse;

import app.util.StringUtils;

import app.interview.flow.FormNode;
import app.interview.flow.PageNode;
import app.interview.flow.QueryString;
import app.navigation.NavigationTexts;

import java.io.UnsupportedEncodingException;

import unnamed.StringDecoder;

public class NavigationItem extends FormNode {
    private NavigationAction action;
    private String target;

    public NavigationItem(PageNode page, QueryString query) throws UnsupportedEncodingException {
        super(page, query);
        // This is the default before the mode is examined; every branch below overwrites it.
        action = NavigationAction.Previous;

        String mode = query.get(StringDecoder.decode("")).toLowerCase();

        // Each recognised mode sets its action and then calls onText and onLabel with a fixed
        // decoded argument specific to that action.
        if (mode.equals(StringDecoder.decode(""))) {
            createNodeData(NavigationAction.Previous);
            onText(StringDecoder.decode(""));

            onLabel(StringDecoder.decode(""));
        } else if (mode.equals(StringDecoder.decode(""))) {
            createNodeData(NavigationAction.Next);
            onText(StringDecoder.decode(""));

            onLabel(StringDecoder.decode(""));
        } else if (mode.equals(StringDecoder.decode(""))) {
            createNodeData(NavigationAction.Stop);
            onText(StringDecoder.decode(""));

            onLabel(StringDecoder.decode(""));
        } else if (mode.equals(StringDecoder.decode(""))) {
            createNodeData(NavigationAction.First);
            onText(StringDecoder.decode(""));

            onLabel(StringDecoder.decode(""));
        } else if (mode.equals(StringDecoder.decode(""))) {
            createNodeData(NavigationAction.Last);
            onText(StringDecoder.decode(""));

            onLabel(StringDecoder.decode(""));
        } else if (mode.equals(StringDecoder.decode(""))) {
            createNodeData(NavigationAction.Goto);
            onText(StringDecoder.decode(""));

            onLabel(StringDecoder.decode(""));
        } else {
            // For an unrecognised mode, two sibling controls are appended to the parent's children
            // before this one is configured; each is built by running this same constructor on its
            // own fixed query.
            getParent().getChildren().add(new NavigationItem(getParent(), new QueryString(StringDecoder.decode(""))));
            getParent().getChildren().add(new NavigationItem(getParent(), new QueryString(StringDecoder.decode(""))));

            createNodeData(NavigationAction.Stop);
            onText(StringDecoder.decode(""));

            onLabel(StringDecoder.decode(""));
        }

        // The target comes from the query, and when that value is empty it falls back to the
        // display text for the action.
        setTarget(query.get(StringDecoder.decode("")));

        if (StringUtils.isEmpty(getTarget()))
            setTarget(actionLabel());

        // The control is enabled when the key is absent or when its boolean value is true, so
        // omitting the key never disables it.
        setEnabledFlag(!query.contains(StringDecoder.decode("")) || (query.getBoolean(StringDecoder.decode(""))));
        setOptionalFlag(query.getBoolean(StringDecoder.decode("")));
    }

    /**
     * Maps the action to its display text; First and Last reach the default case and get an empty
     * label.
     */
    private String actionLabel() {
        switch (getAction()) {
            case Next:
                return NavigationTexts.nextText();
            case Previous:
                return NavigationTexts.previousText();
            case Stop:
                return NavigationTexts.quitText();
            case Goto:
                return NavigationTexts.gotoText();
            default:
                return "";
        }
    }

    @Override
    public void render(IResponse response) {
        // The target and flags play no part here; the output depends only on the action.
        String output = getPage().getRenderer().renderNavigation(getAction());
        response.write(output);
    }

    public void createNodeData(NavigationAction val) {
        action = val;
    }

    public void setOptionalFlag(boolean val) {
    }

    public void setEnabledFlag(boolean value) {
    }

    public void setTarget(String val) {
        target = val;
    }

    public NavigationAction getAction() {
        return action;
    }

    public String getTarget() {
        return target;
    }
}

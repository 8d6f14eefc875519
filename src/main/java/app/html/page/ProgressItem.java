/*
 * A form node that renders an interview progress indicator. The constructor reads display options
 * from the query into fields: bar and label visibility, suffix, mode, orientation and prefix.
 * render passes those options, the estimated percentage and a formatted progress string to the
 * page renderer. It writes the result and then appends the inherited FormNode output. The progress
 * numbers are read again from the interview info on every render, so they follow the interview's
 * current state.
 */
package app.html.page;

import OnePoint.Runtime.IResponse;

import app.util.StringUtils;

import app.interview.flow.FormNode;
import app.interview.flow.PageNode;
import app.interview.flow.QueryString;

import java.io.UnsupportedEncodingException;

import unnamed.StringDecoder;

public class ProgressItem extends FormNode {
    private boolean showBar;
    private boolean showLabel;
    private String prefix;
    private ProgressMode mode;
    private String suffix;

    public ProgressItem(PageNode page, QueryString query) throws UnsupportedEncodingException {
        super(page, query);

        final Orientation orientation = Orientation.Horizontal;

        // The bar is shown when its query value is empty or parses as true, so leaving the key out
        // shows the bar.
        setShowBar(StringUtils.isEmpty(query.get(StringDecoder.decode("")))
                || (query.getBoolean(StringDecoder.decode(""))));

        // The label uses the same rule, but the mode branch below overwrites the value in every
        // case.
        setShowLabel(StringUtils.isEmpty(query.get(StringDecoder.decode(""))) ||
                (query.getBoolean(StringDecoder.decode(""))));

        setSuffix(query.get(StringDecoder.decode("")));

        String mode = query.get(StringDecoder.decode("")).toLowerCase();

        // Two recognised modes pick percentage or raw values and force the label on; any other
        // mode falls back to percentage with the label hidden.
        if (mode.equals(StringDecoder.decode(""))) {
            setMode(ProgressMode.AsPercentage);
            setShowLabel(true);
        } else if (mode.equals(StringDecoder.decode(""))) {
            setMode(ProgressMode.AsValues);
            setShowLabel(true);
        } else {
            setMode(ProgressMode.AsPercentage);
            setShowLabel(false);
        }

        mode = query.get(StringDecoder.decode("")).toLowerCase();

        // Vertical results only when the value differs from the first compared constant and equals
        // the second; every other value gives Horizontal.
        setOrientation(mode.equals(StringDecoder.decode("")) || !mode.equals(StringDecoder.decode(""))
                ? Orientation.Horizontal : Orientation.Vertical);

        // When the query gives no prefix, a fixed decoded text is used instead.
        setPrefix(StringUtils.isEmpty(query.get(StringDecoder.decode("")))
                ? StringDecoder.decode("") : query.get(StringDecoder.decode("")));
    }

    private String estimatedPercent() {
        try {
            // The percentage is progress times 100 divided by estimated pages, computed after
            // widening to long via 100L; for example, 3 of 12 pages gives 300 / 12 = 25. Any
            // exception while reading or dividing returns a fixed decoded fallback instead.
            return "" + (getPage().getContext().getInterview().getInfo().getEstimatedProgress() * 100L
                    / getPage().getContext().getInterview().getInfo().getEstimatedPages());
        } catch (Exception ex) {
            return StringDecoder.decode("");
        }
    }

    @Override
    public void render(IResponse response) {
        // The percentage is computed twice per render: once directly here, and once inside
        // formatProgress.
        final String output = getPage().getRenderer().renderProgress(
                isShowBar(),
                isShowLabel(),

                getPrefix(),

                estimatedPercent() + "",
                formatProgress(),
                getSuffix());

        response.write(output);

        super.render(response);
    }

    public void setMode(ProgressMode value) {
        mode = value;
    }

    public void setOrientation(Orientation value) {
    }

    public void setShowBar(boolean value) {
        showBar = value;
    }

    public void setShowLabel(boolean value) {
        showLabel = value;
    }

    public void setPrefix(String value) {
        prefix = value;
    }

    public String getPrefix() {
        return prefix;
    }

    public void setSuffix(String value) {
        suffix = value;
    }

    public ProgressMode getMode() {
        return mode;
    }

    public String formatProgress() {
        // Percentage mode appends a fixed decoded suffix to the computed percentage, for example
        // 25 followed by that suffix; value mode writes the raw estimated progress number.
        return (getMode() == ProgressMode.AsPercentage)
                ? ((estimatedPercent()) + StringDecoder.decode(""))
                : (getPage().getContext().getInterview().getInfo().getEstimatedProgress() + "");
    }

    public boolean isShowBar() {
        return showBar;
    }

    public boolean isShowLabel() {
        return showLabel;
    }

    public String getSuffix() {
        return suffix;
    }
}

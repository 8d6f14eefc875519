/*
 * A form node that writes question markup produced by the page renderer. render follows one of
 * three paths. While the page's template state is positive, it writes the raw single or list
 * template between two fixed decoded texts. With choice index -1, it renders every question index
 * the page has recorded and rewrites marked references in the output through replaceVariables.
 * Otherwise it renders only its own choice, as a template question when the mode is Template.
 * replaceVariables reads a text file from external storage to build the path it inserts.
 */
package app.html.page;

import OnePoint.Runtime.IResponse;

import android.os.Environment;

import app.collections.enumerate.DistinctList;

import app.interview.flow.FormNode;
import app.interview.flow.PageNode;
import app.interview.flow.QueryString;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.List;

import app.web.StoragePaths;

import unnamed.StringDecoder;

public class TemplateItem extends FormNode {
    private final int choiceIndex;
    /**
     * This is the render mode QuestionItem held when it created this child; only Template switches
     * to template rendering.
     */
    private RenderMode navMode;

    public TemplateItem(PageNode parent, QueryString text,
                        int choiceIndex, RenderMode navMode) {
        super(parent, text);

        this.choiceIndex = choiceIndex;
        this.navMode = navMode;
    }

    @Override
    public synchronized void render(IResponse response) {
        // A state of 1 selects the single-question template, and any other positive state selects
        // the list template.
        if (getPage().getTemplateState() > 0) {
            response.write(StringDecoder.decode(""));

            response.write(((getPage().getTemplateState() == 1)
                    ? getPage().getRenderer().getSingleTemplate()
                    : getPage().getRenderer().getListTemplate()).getContent());

            response.write(StringDecoder.decode(""));
            return;
        }

        if (choiceIndex == -1) {
            // Choice index -1 renders all the page's recorded question indexes together, then
            // rewrites the combined output.
            response.write(replaceVariables(getPage().getRenderer().renderQuestions(getPage().getQuestionIndexes())));

            return;
        }

        // The list holds only this choice index, so the renderer produces output for that single
        // question.
        final DistinctList<Integer> v = new DistinctList<>();

        v.add(choiceIndex);

        response.write(navMode == RenderMode.Template
                ? getPage().getRenderer().renderTemplateQuestions((List<Integer>) v)
                : getPage().getRenderer().renderQuestions(v));
    }

    public String replaceVariables(String input) {
        final String content = readTemplateFile();

        final String testString = input.replaceAll(StringDecoder.decode(""), "");
        if (testString.startsWith("") || testString.startsWith(""))
            return input;

        // One decoded pattern is replaced across the whole input first; the loop then rewrites
        // each occurrence of the marker.
        String result = input.replaceAll(StringDecoder.decode(""), StringDecoder.decode(""));
        int i = 0;
        // After a replacement i is not advanced, so the next indexOf searches again from the start
        // of the inserted text; when no marker remains, i is set to the length and the loop ends.
        while (i < result.length()) {
            i = result.indexOf(StringDecoder.decode(""), i);
            if (i == -1) i = result.length();
            else {
                final String marker = StringDecoder.decode("");
                // value runs from the marker to the next closing marker found five characters
                // later, and val skips those first five; a marker at 10 and a close at 22 give
                // value 10–21 and val 15–21.
                final String value = result.substring(i, result.indexOf(marker, i + 5));
                final String val = result.substring(i + 5, result.indexOf(marker, i + 5));

                String path;
                // Values that lack a certain decoded substring get a path built from the template
                // file's content; all other values get a fixed decoded path.
                if (!val.contains(StringDecoder.decode(""))) {
                    path = StringDecoder.decode("") + content + "";
                } else {
                    path = StringDecoder.decode("");
                }

                // String.replace substitutes every occurrence of value, not only the one found at
                // i, and the inserted reference is lowercased.
                result = result.replace(value, (path + val.toLowerCase()));
            }
        }

        return result;
    }

    /**
     * Reads a file from a fixed folder under the app folder on external storage and joins its
     * lines with a fixed decoded separator. Any exception returns an empty string, which
     * replaceVariables then builds into its path.
     */
    public String readTemplateFile() {
        try {
            final File sdcard = Environment.getExternalStorageDirectory();

            //Get the text file
            final File file = new File(sdcard.getAbsolutePath() + File.separator + StoragePaths.appFolder + File.separator +
                    StringDecoder.decode("") + File.separator + StringDecoder.decode(""));

            //Read text from file
            final StringBuilder text = new StringBuilder();

            final FileInputStream fs = new FileInputStream(file);
            final BufferedReader br = new BufferedReader(new InputStreamReader(fs));

            String line;

            while ((line = br.readLine()) != null) {
                text.append(line);
                text.append(StringDecoder.decode(""));
            }
            br.close();

            return text.toString();
        } catch (Exception ex) {
            return "";
        }
    }
}

/*
 * Checks a question's current response against rules chosen by its data type, records labelled
 * errors on the question, and throws or stays silent depending on the chosen action. The
 * constructors build a Ranges object holding allowed values, text lengths or answer counts, and
 * setters store precision, scale, a regular expression and a function name. Each validate overload
 * resets the per-call counters categoryIndex and subListCount, then runs standardValidation, which
 * takes one branch per data type inside a do-while(false) so that break ends the checks early.
 * Shared helpers add error messages from the interview's error templates, handle missing answers
 * and defaults, and check codes and categories, recursing into child questions, category sublists
 * and other-specify questions. On success a non-container question is marked on path; on failure
 * under vaRaiseError its error count goes up and an exception is thrown.
 */
package OnePoint.Runtime.Common.IOM;

import OnePoint.Runtime.Common.BasicTypes.Range;
import OnePoint.Runtime.Common.BasicTypes.Ranges;
import OnePoint.Runtime.Common.BasicTypes.Variant;
import OnePoint.Runtime.Common.CategoryAttributes;
import OnePoint.Runtime.Common.CategoryTypes;
import OnePoint.Runtime.Common.DataTypeConstants;
import OnePoint.Runtime.Common.Library;
import OnePoint.Runtime.Common.QuestionTypes;
import OnePoint.Runtime.Common.ValidatedActions;
import OnePoint.Runtime.Expressions.EventType;
import OnePoint.Runtime.Expressions.Parser.Ast.Operator;
import OnePoint.Runtime.Utils.StringUtility;

import app.collections.enumerate.DistinctList;
import app.util.DateFormatter;
import app.util.StringUtils;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;

public class Validation implements IValidation {
    private String __Function;
    private long __Precision;
    private String __ValidateExpression;
    /**
     * Offset added to a category's own index when numbering the CATEGORY insert of a CannotCombine
     * error; reset to 0 by each validate call and increased by the size of every category sublist
     * passed and, for boolean questions, by the category count.
     */
    private int categoryIndex;
    private long __Scale;
    private DistinctList<IValidateOption> __Options;
    /**
     * Holds allowed values for numbers and dates, allowed lengths for text, and allowed answer
     * counts for categorical questions; both constructors replace it.
     */
    private Ranges ranges = new Ranges();
    /**
     * Number of category sublists passed in validateCategory; subtracted from the CATEGORY number
     * so the sublist entries themselves are not counted. Reset to 0 at the start of each validate
     * call.
     */
    private int subListCount;
    private IQuestion question;
    /**
     * Overwritten from the actionOnError argument on every validate call; only vaRaiseError makes
     * a failed check count an error and throw.
     */
    private ValidatedActions action = ValidatedActions.vaRaiseError;

    /**
     * Starts with an empty option list and one default Range, then replaces the ranges with a
     * Ranges built from a range expression and a Variant of the data type's kind. Text defaults to
     * lengths 1 to 1024; data types not listed here, such as boolean and media, keep the single
     * default Range.
     */
    public Validation(IQuestion q) throws Exception {
        question = q;
        setOptions(new DistinctList<IValidateOption>());
        ranges = new Ranges();
        ranges.add(new Range());
        DataTypeConstants type = question.getQuestionDataType();
        if (type.equals(DataTypeConstants.mtLong)) {
            ranges = new Ranges("..", new Variant(Integer.MIN_VALUE));

        } else if (type.equals(DataTypeConstants.mtDouble)) {
            ranges = new Ranges("..", new Variant(Double.MIN_VALUE));

        } else if (type.equals(DataTypeConstants.mtDate)) {
            ranges = new Ranges("..", new Variant(new Date(Long.MIN_VALUE)));

        } else if (type.equals(DataTypeConstants.mtText)) {
            // For text the range bounds the response length, which standardValidation reads
            // through getMinValue and getMaxValue.
            ranges = new Ranges("1..1024", new Variant(Integer.MIN_VALUE));

        } else if (type.equals(DataTypeConstants.mtCategorical)) {
            ranges = new Ranges("..", new Variant(Integer.MIN_VALUE));

        } else if (type.equals(DataTypeConstants.mtNone)) {
            ranges = new Ranges("..", new Variant(Integer.MIN_VALUE));
        }
    }

    public Validation(IQuestion question, JSONArray array) throws Exception {
        // The default ranges must exist first so that getRangeType() can carry the data type's
        // range type into the ranges parsed from the JSON array.
        this(question);
        ranges = new Ranges(array, ranges.getRangeType());
        // For categorical questions an open bound arrives as Integer.MAX_VALUE or
        // Integer.MIN_VALUE; only the first range is adjusted, its top clamped to the category
        // count and its bottom to 0. With 5 categories, a first range with no upper bound ends at
        // 5.
        if (question.getQuestionDataType().equals(DataTypeConstants.mtCategorical)) {
            if (ranges.get(0).getTo() != null && (Integer) ranges.get(0).getTo() == Integer.MAX_VALUE) {
                ranges.get(0).setTo(question.getCategories().getCount());
            }
            if (ranges.get(0).getFrom() != null && (Integer) ranges.get(0).getFrom() == Integer.MIN_VALUE) {
                ranges.get(0).setFrom(0);
            }
        }
    }

    /**
     * Takes a clone of the interview's error label named errorMessage, reads params as key/value
     * pairs and sets the text of each insert whose name matches a key; keys with no matching
     * insert are ignored. The label is then stored on the question's errors under the same name,
     * so params must come in pairs.
     */
    private void addErrorMessage(Interview iom, String errorMessage, Object... params) {
        ILabel label = iom.getErrors().get___idx(errorMessage).clone();
        if (params != null) {
            int i = 0;
            // Each pass consumes two entries, a key such as "ANSWER" and the value placed in that
            // insert.
            while (i < params.length) {
                Object key = params[i++];
                Object value = params[i++];
                ILabelInserts inserts = label.getInserts();
                if (inserts.containsKey(key.toString())) {
                    inserts.get___idx(key.toString()).setText(value.toString());
                }
            }
        }
        question.getErrors().add(errorMessage, label);
    }

    /**
     * Returns true when the question has no codes. With a coded part, the coded string is checked
     * and the response's string form is passed as raw, so an exclusive code fails CannotCombine
     * whenever that string is non-empty; without one, the response's string form itself is checked
     * against the codes.
     */
    private boolean checkCodes(Interview iom) {
        if (!StringUtils.isNullOrEmpty(question.getResponse().getCoded()) && question.getCodes().getCount() > 0) {
            return validateCategory(iom, question.getCodes(), question.getResponse().getCoded(), question.getResponse().toString());

        } else if (question.getCodes().getCount() > 0) {
            return validateCategory(iom, question.getCodes(), question.getResponse().toString(), "");

        }
        return true;
    }

    /**
     * True only when neither a value nor a coded part is present; a null value and a value whose
     * text is empty count the same.
     */
    private boolean checkMissingAnswer() {
        return (question.getResponse().getValue() == null || StringUtils.isNullOrEmpty(question.getResponse().getValue().toString())) && StringUtils.isNullOrEmpty(question.getResponse().getCoded());
    }

    /**
     * Looks at the value alone and ignores the coded part.
     */
    private boolean checkMissingAnswerWithoutCodes() {
        return question.getResponse().getValue() == null || StringUtils.isNullOrEmpty(question.getResponse().getValue().toString());
    }

    /**
     * Returns true after adding NotSingleAnswer when the coded part lists several comma-separated
     * codes or when both a value and a coded part are set; callers continue only on false. Coded
     * "a,b" fails, value 5 with an empty coded part passes.
     */
    private boolean checkMultipleAnswers(Interview iom) {
        boolean result = true;
        if (((question.getResponse().getCoded() != null && question.getResponse().getCoded().contains(",")) || (!checkMissingAnswerWithoutCodes() && !StringUtils.isNullOrEmpty(question.getResponse().getCoded())))) {
            addErrorMessage(iom, "NotSingleAnswer");

        } else {
            result = false;
        }
        return result;
    }

    /**
     * Case-insensitive membership test used to match category names against the answer list.
     */
    private boolean hasString(String[] array, String value) {
        for (String el : array) {
            if (el.equalsIgnoreCase(value)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns true when the answer is missing and there is no default, adding MissingAnswer only
     * for must-answer questions; callers then set the result to !mustAnswer, so an optional empty
     * answer passes. With a default, the default becomes the value and checking continues.
     */
    private boolean missingAnswer(Interview iom) {
        if (checkMissingAnswer()) {
            if (question.getResponse().getDefault() == null) {
                if (question.getMustAnswer()) {
                    addErrorMessage(iom, "MissingAnswer");
                }
                return true;
            } else {
                question.getResponse().setValue(question.getResponse().getDefault());
                return false;
            }
        }
        return false;
    }


    private void standardValidation(Interview iom) throws Exception {
        // Earlier errors and the on-path flag are cleared first, so a failed run leaves the
        // question off path holding only this run's errors.
        question.getErrors().clear();
        boolean result = false;
        question.getInfo().setIsOnPath(false);
        boolean valid = false;
        QuestionTypes qt = question.getQuestionType();
        // The loop body runs once; every break jumps to the result handling after the loop and
        // skips the remaining type branches.
        do {
            // Containers validate each child with the same interview and keep going after a
            // failure so every child records its own errors; any exception from a child makes the
            // container fail.
            if (qt.equals(QuestionTypes.qtBlock) || qt.equals(QuestionTypes.qtLoopCategorical) || qt.equals(QuestionTypes.qtLoopNumeric) || qt.equals(QuestionTypes.qtPage)) {
                valid = true;
                for (int i = 0; i < question.getItem().getCount(); i++) {
                    IQuestion current = question.getItem().get___idx(i);
                    try {
                        current.getValidation().validate(iom);
                    } catch (Exception ignored) {
                        valid = false;
                    }
                }
                result = valid;
                break;
            }
            DataTypeConstants dt = question.getQuestionDataType();
            // An empty boolean response becomes false, and text "true" or "false" in any case
            // becomes a Boolean; other text is left as it is. The outcome rests only on the codes
            // check, and adding the category count to categoryIndex first makes code numbers
            // follow the categories: with 2 categories, the code at index 0 reports 3.
            if (dt.equals(DataTypeConstants.mtBoolean)) {
                boolean isBooleanText = false;
                categoryIndex += question.getCategories().getCount();
                if (question.getResponse().getValue() == null || StringUtils.isNullOrEmpty(question.getResponse().getValue().toString())) {
                    question.getResponse().setValue(false);
                }
                String text = question.getResponse().getValue().toString();
                if (text.equalsIgnoreCase("true") || text.equalsIgnoreCase("false")) {
                    isBooleanText = true;
                }
                if (isBooleanText) {
                    boolean parsedBoolean = Boolean.parseBoolean(text);
                    question.getResponse().setValue(parsedBoolean);
                }
                result = this.checkCodes(iom);
                break;
            }
            // Order is the single-answer check, the missing-answer check, then the value: integer
            // parse, range, and precision as a digit limit, and codes last. A response with only a
            // coded part goes straight to the codes.
            if (dt.equals(DataTypeConstants.mtLong)) {
                if (!checkMultipleAnswers(iom)) {
                    if (!this.missingAnswer(iom)) {
                        if (!checkMissingAnswerWithoutCodes()) {
                            if (StringUtility.isInteger(question.getResponse().getValue().toString())) {
                                int parsed = Integer.parseInt(question.getResponse().getValue().toString());
                                // The parsed int replaces the text so later readers of the
                                // response see a number.
                                question.getResponse().setValue(parsed);
                                valid = ranges.validate(parsed);
                                if (!valid) {
                                    this.addErrorMessage(iom, "NotInRange", "ANSWER", question.getResponse().getValue().toString(), "RANGE", ranges);

                                } else if (this.getPrecision() > 0L) {
                                    // Dividing by 10^precision leaves a magnitude of at least 1
                                    // only when the value has more digits than precision. With
                                    // precision 3, 999 gives 0.999 and passes, 1000 gives 1.0 and
                                    // fails TooManyDigits, and -1000 fails as well because of
                                    // Math.abs. Precision 0 or below skips the check.
                                    double scaled = (double) parsed / Math.pow(10, this.getPrecision());
                                    if (Math.abs(scaled) >= 1) {
                                        this.addErrorMessage(iom, "TooManyDigits", "ANSWER", question.getResponse().getValue().toString(), "MAXLENGTH", this.getPrecision());

                                    } else {
                                        result = valid;
                                    }
                                } else {
                                    result = valid;
                                }
                            } else {
                                this.addErrorMessage(iom, "NotNumeric", "ANSWER", question.getResponse().getValue().toString());
                            }
                            // Codes are checked only after the value passed, so a value error is
                            // never followed by code errors.
                            if (result) {
                                result = this.checkCodes(iom);
                            }
                        } else {
                            result = this.checkCodes(iom);
                        }
                    } else {
                        // Missing with no default: passes only when the question is optional.
                        result = !this.question.getMustAnswer();
                    }
                }
                break;
            }
            // Same order as for long, with float parsing and two separate limits, precision for
            // total digits and scale for decimal places; -1 turns either limit off.
            if (dt.equals(DataTypeConstants.mtDouble)) {
                if (!this.checkMultipleAnswers(iom)) {
                    if (!this.missingAnswer(iom)) {
                        if (!checkMissingAnswerWithoutCodes()) {
                            if (StringUtility.isFloat(question.getResponse().getValue().toString())) {
                                double parsed = Double.parseDouble(question.getResponse().getValue().toString());
                                question.getResponse().setValue(parsed);
                                // The range is checked with the value narrowed to float.
                                valid = ranges.validate((float) parsed);
                                if (!valid) {
                                    this.addErrorMessage(iom, "NotInRange", "ANSWER", question.getResponse().getValue().toString(), "RANGE", ranges);
                                    // Leaves the do-while at once, so precision, scale and codes
                                    // are not checked.
                                    break;

                                } else {
                                    if (this.getPrecision() > -1L) {
                                        long allowedLength = this.getPrecision();
                                        if (parsed < 0) {
                                            allowedLength++;
                                        }
                                        if (String.valueOf(parsed).contains(".")) {
                                            allowedLength++;
                                        }
                                        // Precision counts every character of the double's text
                                        // except one minus sign and one decimal point. With
                                        // precision 4, -12.5 gives "-12.5", length 5 against an
                                        // allowance of 6, and passes. 123.45 gives length 6
                                        // against 5 and fails. String.valueOf adds ".0" to whole
                                        // numbers and that zero counts as a digit, so 12 with
                                        // precision 2 gives "12.0" and fails.
                                        if (allowedLength < String.valueOf(parsed).length()) {
                                            this.addErrorMessage(iom, "TooManyDigits", "ANSWER", question.getResponse().getValue().toString(), "MAXLENGTH", this.getPrecision());
                                            break;

                                        }
                                    }
                                    // Scale limits decimal places after trailing zeros are
                                    // trimmed, so 2.50 counts 1 place and 2.0 counts 0. With scale
                                    // 2, 1.234 fails TooManyDecimalPlaces.
                                    if (this.getScale() > -1L) {
                                        String text = String.valueOf(parsed);
                                        String[] parts = StringUtils.split(text, '.');
                                        int decimalPlaces = 0;
                                        if (parts.length != 1) {
                                            decimalPlaces = StringUtils.trimEnd(parts[1], new char[]{'0'}).length();
                                        }
                                        if (decimalPlaces > (int) this.getScale()) {
                                            this.addErrorMessage(iom, "TooManyDecimalPlaces", "ANSWER", question.getResponse().getValue().toString(), "MAXLENGTH", this.getScale());

                                        } else {
                                            result = valid;
                                        }
                                    } else {
                                        result = valid;
                                    }
                                }
                            } else {
                                this.addErrorMessage(iom, "NotNumeric", "ANSWER", question.getResponse().getValue().toString());
                            }
                            if (result) {
                                result = this.checkCodes(iom);
                            }
                        } else {
                            result = this.checkCodes(iom);
                        }
                    } else {
                        result = !this.question.getMustAnswer();
                    }
                }
                break;
            }
            // Text is checked for length against both range bounds, each reported when broken,
            // then codes, then the regular expression. A too-short answer keeps the result false
            // even when it is under the maximum; with the default 1..1024, an answer of 1025
            // characters fails QuestionTooMuchText.
            if (dt.equals(DataTypeConstants.mtText)) {
                if (!this.missingAnswer(iom)) {
                    if (!checkMissingAnswerWithoutCodes()) {
                        int strLen = question.getResponse().getValue().toString().length();
                        valid = true;
                        // The bounds come from ranges and are cast to Integer, matching the
                        // integer lengths the constructor sets for text.
                        if ((Integer) this.getMinValue() > strLen) {
                            this.addErrorMessage(iom, "QuestionTooLittleText", "LENGTH", strLen, "MINLENGTH", this.getMinValue());
                            valid = false;
                        }
                        if ((Integer) this.getMaxValue() < strLen) {
                            this.addErrorMessage(iom, "QuestionTooMuchText", "LENGTH", strLen, "MAXLENGTH", this.getMaxValue());
                        } else {
                            result = valid;
                        }
                        if (result) {
                            result = this.checkCodes(iom);
                        }
                        if (!result) {
                            break;

                        } else {
                            // The regular expression is reached only when length and codes both
                            // pass.
                            result = this.validateValidation(iom);
                            break;

                        }
                    } else {
                        // A response with only a coded part is checked against the codes alone.
                        result = this.checkCodes(iom);
                        break;

                    }
                } else {
                    result = !this.question.getMustAnswer();
                    break;

                }
            } else {
                // A media value is replaced by its string form and then checked only against the
                // codes.
                if (dt.equals(DataTypeConstants.mtMedia)) {
                    if (!this.checkMultipleAnswers(iom)) {
                        if (!this.missingAnswer(iom)) {
                            if (!checkMissingAnswerWithoutCodes()) {
                                question.getResponse().setValue(question.getResponse().getValue().toString());
                            }
                            result = this.checkCodes(iom);

                        } else {
                            result = !this.question.getMustAnswer();
                        }
                    }
                    break;
                }
            }
            // The value is converted with Library.cDate; a failed conversion adds NotDate and
            // leaves valid false, so the && below skips the codes check and the result is false.
            if (dt.equals(DataTypeConstants.mtDate)) {
                if (!this.checkMultipleAnswers(iom)) {
                    if (!this.missingAnswer(iom)) {
                        if (!checkMissingAnswerWithoutCodes()) {
                            Date parsed = Calendar.getInstance(TimeZone.getTimeZone("UTC")).getTime();
                            boolean isDate = false;
                            try {
                                parsed = new Library().cDate(question.getResponse().getValue());
                                isDate = true;

                            } catch (Exception ignored) {
                                this.addErrorMessage(iom, "NotDate", "ANSWER", question.getResponse().getValue().toString());
                            }
                            if (isDate) {
                                question.getResponse().setValue(parsed);
                                valid = ranges.validate(parsed);
                                if (!valid) {
                                    this.addErrorMessage(iom, "NotInRange", "ANSWER", question.getResponse().getValue().toString(), "RANGE", ranges);
                                }
                            }
                            // Codes are checked only for a converted date that is in range.
                            result = valid && this.checkCodes(iom);
                            break;

                        } else {
                            result = this.checkCodes(iom);
                        }
                    } else {
                        result = !this.question.getMustAnswer();
                    }
                }
                break;
            }

            // generateMissingAnswer may fill in a default or "{NA}", and it returns true only
            // after adding MissingAnswer, which ends the branch with result false. After that an
            // empty response passes, and a non-empty one has its answer count checked against
            // ranges before each answer is checked against the categories.
            if (dt.equals(DataTypeConstants.mtCategorical)) {
                if (generateMissingAnswer(iom))
                    break;
                if (question.getResponse().getValue() == null || StringUtils.isNullOrEmpty(question.getResponse().getValue().toString())) {
                    result = true;
                } else {
                    String raw = question.getResponse().getValue().toString();
                    String[] values = Library.cCatArray(raw);
                    valid = ranges.validate(values.length);
                    if (valid) {
                        result = validateCategory(iom, question.getCategories(), question.getResponse().getValue().toString(), "");
                    } else {
                        // Both sides are tested so the message names the bound broken: with a
                        // range of 1..2, three answers give TooManyAnswers with MAXANSWERS 2.
                        if (values.length > (Integer) ranges.getMaxValue()) {
                            addErrorMessage(iom, "TooManyAnswers", "MAXANSWERS", ranges.getMaxValue());
                        }
                        if (values.length < (Integer) ranges.getMinValue()) {
                            addErrorMessage(iom, "TooFewAnswers", "MINANSWERS", ranges.getMinValue());
                        }
                        result = valid;
                    }
                }
                break;

            }
            if (dt.equals(DataTypeConstants.mtNone)) {
                // Questions with no data type have nothing to check and pass.
                result = true;
                break;
            }

        } while (false);

        // Containers never get the on-path flag themselves; each child sets its own during the
        // recursive validation.
        if (result) {
            if (!question.getQuestionType().equals(QuestionTypes.qtBlock) &&
                    !question.getQuestionType().equals(QuestionTypes.qtLoopCategorical) &&
                    !question.getQuestionType().equals(QuestionTypes.qtLoopNumeric) &&
                    !question.getQuestionType().equals(QuestionTypes.qtPage)) {

                question.getInfo().setIsOnPath(true);

            }
        } else {
            // Other actions leave the question off path without counting an error or throwing.
            if (this.action == ValidatedActions.vaRaiseError) {
                question.getInfo().setErrorCount(question.getInfo().getErrorCount() + 1);
                throw new Exception("error");
            }
        }
    }

    // Applies the default or "{NA}" to a missing categorical answer; returns true when a MissingAnswer error was raised.
    private boolean generateMissingAnswer(Interview iom) {
        // With a default, the default is copied in, and if the answer is still missing a
        // must-answer question with a set minimum count raises MissingAnswer. A minimum of
        // Integer.MIN_VALUE never raises it here.
        if (checkMissingAnswer()) {
            if (question.getResponse().getDefault() != null) {
                question.getResponse().setValue(question.getResponse().getDefault());
                if (checkMissingAnswer()) {
                    if (this.question.getMustAnswer()) {
                        if ((int) ranges.getMinValue() != Integer.MIN_VALUE) {
                            addErrorMessage(iom, "MissingAnswer");
                            return true;
                        }
                    }
                }

            } else if (this.question.getMustAnswer() && (this.question.getParentQuestion() == null || this.question.getParentQuestion().getParentQuestion() == null || this.question.getParentQuestion().getParentQuestion().getMustAnswer() || !this.question.getCategories().containsKey("{NA}"))) {
                // Reached with no default for a must-answer question that has no grandparent
                // question, has a must-answer grandparent, or lacks a "{NA}" category; the error
                // again needs a minimum other than Integer.MIN_VALUE.
                if (this.question.getMustAnswer() && (int) ranges.getMinValue() != Integer.MIN_VALUE) {
                    addErrorMessage(iom, "MissingAnswer");
                    return true;
                }
            } else {
                // Taken by a must-answer question whose grandparent is optional and whose
                // categories hold "{NA}", and also by each optional question with no default;
                // "{NA}" is then checked against the categories like any answer.
                question.getResponse().setValue("{NA}");
            }
        }
        return false;
    }

    /**
     * Checks answers against categories: sublists recurse on what their filter keeps, a chosen
     * exclusive category must stand alone, a chosen category's other-specify question is
     * validated, and an unchosen one's must be empty. A non-empty raw makes any exclusive answer
     * fail. Sublist failures are remembered while the loop goes on; other failures return false at
     * once.
     */
    private boolean validateCategory(Interview iom, ICategories categories, String strValue, String raw) {
        boolean result = true;
        // Library.cCatArray splits the category string into names, compared case-insensitively
        // with each category's lower-cased full name.
        String[] answers = Library.cCatArray(strValue);
        for (int i = 0; i < categories.getCount(); i++) {
            ICategory category = categories.getItems().get(i);
            if (category.getCategoryType() == CategoryTypes.ctCategoryList) {
                // Variant.operate with Multiply combines the answer with the sublist's filter; the
                // recursion runs only when the text of that product is non-empty.
                Variant answer = new Variant(strValue);
                Variant filter = new Variant(category.getCategories().getFilter());
                Variant product = Variant.operate(Operator.Multiply, answer, filter);
                String serialized = product.toObject().toString();
                if (!StringUtils.isNullOrEmpty(serialized)) {
                    if (!validateCategory(iom, category.getCategories(), serialized, "")) {
                        result = false;
                    }
                }
                // Counted whether or not the sublist was checked, so later category numbers
                // include the sublist's members but not the sublist entry itself.
                subListCount++;
                categoryIndex += category.getCategories().getCount();
                continue;

            }
            if (hasString(answers, category.getFullName().toLowerCase())) {
                // attribute bit 1: the category cannot be combined with other answers
                if ((category.getAttributes() & CategoryAttributes.caExclusive) != 0 && (answers.length > 1 || !StringUtils.isNullOrEmpty(raw))) {
                    // The CATEGORY number is 1-based: own index plus categoryIndex plus 1 minus
                    // sublists passed. With categoryIndex 2 and no sublists, index 0 reports 3.
                    addErrorMessage(iom, "CannotCombine", "ANSWER", category.getLabel(), "CATEGORY", category.getIndex() + categoryIndex + 1L - subListCount);
                    return false;
                }
                if (category.getOtherQuestion() != null) {
                    try {
                        // A failing other-specify question fails this check; its own errors stay
                        // recorded on it.
                        category.getOtherQuestion().getValidation().validate(iom);

                    } catch (Exception ignored) {
                        return false;
                    }
                }
            } else if (category.getOtherQuestion() != null) {
                // Stale errors on an unchosen category's other question are cleared; text typed
                // there without choosing the category raises OtherNotSelected, numbered index + 1
                // without the offsets.
                category.getOtherQuestion().getErrors().clear();
                if (category.getOtherQuestion().getResponse().getValue() != null && !StringUtils.isNullOrEmpty(category.getOtherQuestion().getResponse().getValue().toString())) {
                    addErrorMessage(iom, "OtherNotSelected", "ANSWER", category.getLabel(), "CATEGORY", category.getIndex() + 1L);
                    return false;
                }
            }
        }
        return result;
    }

    /**
     * An empty expression passes. Otherwise the whole text must match, since Matcher.matches is
     * used rather than find, and an expression that fails to compile is reported the same way as a
     * non-matching answer, as InvalidText.
     */
    private boolean validateValidation(Interview iom) {
        boolean valid = false;
        if (StringUtils.isNullOrEmpty(this.getValidateExpression())) {
            valid = true;
        }
        if (!valid) {
            try {
                Pattern pattern = Pattern.compile(this.getValidateExpression());
                Matcher matcher = pattern.matcher(question.getResponse().getValue().toString());
                if (matcher.matches()) {
                    valid = true;
                }
            } catch (Exception ignored) {
                this.addErrorMessage(iom, "InvalidText", "ANSWER", question.getResponse().getValue().toString());
                return false;
            }
            if (!valid) {
                this.addErrorMessage(iom, "InvalidText", "ANSWER", question.getResponse().getValue().toString());
            }
        }
        return valid;
    }

    @Override
    public String getFunction() {
        return __Function;
    }

    @Override
    public Object getMaxValue() {
        return ranges.getMaxValue();
    }

    @Override
    public String getMaxValueString() {
        // Only dates are formatted specially, as MM/dd/yyyy HH:mm:ss; every other type uses
        // toString of the upper bound.
        DataTypeConstants dt = question.getQuestionDataType();
        if (dt.equals(DataTypeConstants.mtBoolean) || dt.equals(DataTypeConstants.mtCategorical) || dt.equals(DataTypeConstants.mtDouble) || dt.equals(DataTypeConstants.mtLong)) {
            return ranges.getMaxValue().toString();

        } else if (dt.equals(DataTypeConstants.mtText)) {
            return ranges.getMaxValue().toString();

        } else if (dt.equals(DataTypeConstants.mtDate)) {
            return DateFormatter.format(((Date) ranges.getMaxValue()), "MM/dd/yyyy HH:mm:ss");

        } else {
            return ranges.getMaxValue().toString();
        }
    }

    @Override
    public Object getMinValue() {
        return ranges.getMinValue();
    }

    @Override
    public String getMinValueString() {
        // Same rules as getMaxValueString, applied to the lower bound.
        DataTypeConstants dt = question.getQuestionDataType();
        if (dt.equals(DataTypeConstants.mtBoolean) || dt.equals(DataTypeConstants.mtCategorical) || dt.equals(DataTypeConstants.mtDouble) || dt.equals(DataTypeConstants.mtLong)) {
            return ranges.getMinValue().toString();
        } else if (dt.equals(DataTypeConstants.mtText)) {
            return ranges.getMinValue().toString();

        } else if (dt.equals(DataTypeConstants.mtDate)) {
            return DateFormatter.format(((Date) ranges.getMinValue()), "MM/dd/yyyy HH:mm:ss");

        } else {
            return ranges.getMinValue().toString();
        }
    }

    @Override
    public DistinctList<IValidateOption> getOptions() {
        return __Options;
    }

    @Override
    public long getPrecision() {
        return __Precision;
    }

    @Override
    public long getScale() {
        return __Scale;
    }

    @Override
    public Object getStep() {
        // Step of the first range only; an empty Ranges gives 0.
        return (ranges.size() == 0) ? Integer.valueOf(0) : ranges.get(0).getStep();
    }

    @Override
    public String getValidateExpression() {
        return __ValidateExpression;
    }

    @Override
    public void setFunction(String value) {
        __Function = value;
    }

    @Override
    public void setMaxValue(Object max) {
        // The bounds live in ranges, so setting them changes the value, text-length or
        // answer-count limits standardValidation uses.
        ranges.setMaxValue(max);
    }

    @Override
    public void setMinValue(Object min) {
        ranges.setMinValue(min);
    }

    public void setOptions(DistinctList<IValidateOption> list) {
        __Options = list;
    }

    @Override
    public void setPrecision(long value) {
        // Long questions apply precision only above 0, double questions from 0 upward.
        __Precision = value;
    }

    @Override
    public void setScale(long value) {
        // Double questions apply scale when it is 0 or more; 0 then allows no decimal places
        // beyond trailing zeros.
        __Scale = value;
    }

    @Override
    public void setValidateExpression(String value) {
        __ValidateExpression = value;
    }

    @Override
    public void validate() throws Exception {
        // Uses vaRaiseError, so any failure throws.
        validate(ValidatedActions.vaRaiseError);
    }

    @Override
    public void validate(Interview iom) throws Exception {
        validate(iom, ValidatedActions.vaRaiseError);
    }

    @Override
    public void validate(Interview iom, ValidatedActions actionOnError) throws Exception {
        // An interview without a handler (the one validate(actionOnError) makes, which it hands
        // to the questions inside a container or a category) runs no events and no function.
        if (iom.getHandler() != null)
            iom.getHandler().runEvent(EventType.OnBeforeQuestionValidation, question);
        // Reset on every call so category numbering starts again from the first category.
        action = actionOnError;
        categoryIndex = 0;
        subListCount = 0;
        standardValidation(iom);
        // The function runs only when one is set and a handler exists. If it returns false the
        // error count rises, and under vaRaiseError the question is taken off path and an
        // exception thrown; other actions return without the after-ask event.
        if (!(StringUtils.isNullOrEmpty(this.getFunction()) || iom.getHandler() == null || iom.getHandler().runFunction(this.getFunction(), question))) {
            question.getInfo().setErrorCount(question.getInfo().getErrorCount() + 1);
            if (action == ValidatedActions.vaRaiseError) {
                question.getInfo().setIsOnPath(false);
                throw new Exception("error");
            }
            return;
        }
        if (iom.getHandler() != null)
            iom.getHandler().runEvent(EventType.OnAfterQuestionAsk, question);
    }

    @Override
    public void validate(ValidatedActions actionOnError) throws Exception {
        // Same per-call reset as the interview overload.
        action = actionOnError;
        categoryIndex = 0;
        subListCount = 0;
        // Runs no handler events and no custom function. A new interview gives the standard
        // error texts.
        standardValidation(new Interview());
    }
}

/*
 * Builds a tree of outline nodes for questions and categories, and gives each a label and a title.
 * It also holds static helpers that scan answer-key strings for two-character markers. Each node
 * adds itself to its parent's children in the constructor, so its position number is taken from
 * that list's size at creation time. Parentless nodes draw numbers from a static counter shared by
 * all nodes. getFullPath and getFullTitle join labels and titles up the parent chain.
 */
package app.model;

import OnePoint.Runtime.Common.IOM.Category;
import OnePoint.Runtime.Common.IOM.ICategory;
import OnePoint.Runtime.Common.IOM.IQuestion;
import OnePoint.Runtime.Common.IOM.Question;
import OnePoint.Runtime.Common.QuestionTypes;

import app.collections.enumerate.DistinctList;

import app.web.WebApplication;

import app.util.StringUtils;

import unnamed.XorStringDecoder;

public class OutlineNode
{

    /**
     * PREFIXES is indexed by depth 0 to 2 and SUFFIXES by depth 0 to 1; a larger index throws
     * ArrayIndexOutOfBoundsException.
     */
    public static final String[] PREFIXES = new String[] { "", "", "" };
    public static final String[] SUFFIXES = new String[] { "", "" };

    private DistinctList<OutlineNode> children;
    private OutlineNode parent;
    private ICategory category;
    private IQuestion question;
    private String label;
    private String title;
    // shared, so nodes without a parent are numbered in turn
    private static int counter;
    private int depth;
    private boolean isCategory;
    private boolean isQuestion;

    /**
     * A null context, or a context whose map is null, yields a root node.
     */
    public OutlineNode(RenderContext context, Object source, int depth)
    {
        this((context == null ? null : context.getMap()), source, depth);
    }

    /**
     * Increments the shared counter before returning it, so the first parentless node gets 1 and
     * the next gets 2, across all instances.
     */
    private int nextIndex()
    {
        int result = getCounter() + 1;
        setCounter(result);
        return result;
    }

    /**
     * this(parent) runs first, so this node already counts in the parent's children size when its
     * label is computed. Sources that are neither Question nor Category get no title or label, and
     * the getters report those as empty.
     */
    public OutlineNode(OutlineNode parent, Object source, int depth)
    {
        this(parent);

        setDepth(depth);
        setSource(source);

        if (source instanceof Question)
        {
            initQuestion((IQuestion)source, depth);
            buildQuestionLabel(depth);
        }
        else
        if (source instanceof Category)
        {
            initCategory((ICategory)source, depth);
            assignLabel(depth);
            // A category directly under a category node is moved to depth 3 after its label is
            // built, and getPrefix treats depth 3 as depth 0.
            if (parent != null && parent.isCategory())
                setDepth(3); /* Third */
        }
    }

    /**
     * Returns early with no label for pages and qualifying blocks. Otherwise the label is the
     * depth suffix followed by a position number; for example, the third child added to a depth-0
     * parent gets 3 - 1 = 2. initQuestion must run first. The non-short-circuit operators evaluate
     * every operand, but the parent null check sits inside && and still guards its dereferences.
     */
    public String buildQuestionLabel(int depth)
    {
        setLabel("");

        // Pages, and blocks directly under a plain top-level node, get no label
        if (getQuestion().getQuestionType() == QuestionTypes.qtPage |
                ((getQuestion().getQuestionType() == QuestionTypes.qtBlock) &
                        (getParent() != null && getParent().getParent() == null &&
                                !getParent().isQuestion() &&
                                !getParent().isCategory())))
            return "";

        // This indexes by the argument, while the branches below use getDepth(); the constructor
        // sets both to the same value before calling.
        StringBuilder sb = new StringBuilder().append(SUFFIXES[depth]);

        int i;

        if (getDepth() == 0)
        {
            if (getParent() == null)
                i = nextIndex();
            else
            {
                OutlineNode parentNode = getParent();
                // This node was already appended in the constructor, so size() - 1 is its
                // zero-based position among siblings.
                i = parentNode.getChildren().size() - 1;
            }
        }
        else
        {
            if (getParent() == null)
                i = nextIndex();
            else
            {
                // Below depth 0, the number counts the grandparent's children rather than this
                // node's siblings.
                OutlineNode grandparent = getParent().getParent();
                // under a top-level node the parent's children count, as at depth 0
                i = (grandparent == null ? getParent() : grandparent).getChildren().size() - 1;
            }
        }

        sb.append(i);
        setLabel(sb.toString());

        return getLabel();
    }

    /**
     * The node joins the parent's list before its own children list exists, so the parent's list
     * must already be set, as it is for any node built here.
     */
    public OutlineNode(OutlineNode parent)
    {
        setParent(parent);

        if (getParent() != null)
            getParent().getChildren().add(this);

        setChildren(new DistinctList<OutlineNode>());
    }

    public OutlineNode(OutlineNode parent, Object source)
    {
        this(parent, source, 0);
    }

    public static String wrapFirstSuffix(String str)
    {
        return wrapSuffix(str, 0);
    }

    /**
     * Copies src character by character while checking two-character windows. The first window
     * matching the first group of constants is skipped and recorded in f. Later matches of that
     * group become a decoded string. A match of the second group ends the scan, and the decoded
     * escape pair is replaced. A final lone character is always copied, because a window needs two
     * characters.
     */
    public static String cleanText(String src)
    {
        if (!src.contains(""))
            return "";

        String result = "";

        String ch;
        int i = 0;
        int f = 0;
        int slen = src.length();

        while (i < slen)
        {
            int next = i + 1;
            if (next < slen)
            {
                ch = src.substring(i, next + 1);

                if (ch.equals("") || ch.equals("") || ch.equals(""))
                {
                    if (f == 0)
                    {
                        f = next + 1;
                        i = f;
                        continue;
                    } else
                    {
                        result = result + XorStringDecoder.decodeXor("");
                        i = next + 1;
                        continue;
                    }
                } else
                if (ch.equals("") || ch.equals("") || ch.equals("") || ch.equals(""))
                {
                    i = slen;
                    continue;
                } else if (ch.equals(XorStringDecoder.decodeXor("")))
                {
                    result = result + XorStringDecoder.decodeXor("");
                    i = next + 1;
                    continue;
                }
            }

            result = result + src.substring(i, i + 1);
            i = next;
        }
        return result;
    }


    // The parts of an answer key that the player reads (question name, category, code, sub-question)
    public static String getPrefix(String key)
    {
        return cleanText(key);
    }

    public static String getName(String key)
    {
        return extractFirst(key);
    }

    public static String getCode(String key)
    {
        return extractSecond(key);
    }

    public static String getSuffix(String key)
    {
        return extractThird(key);
    }

    public static boolean isDirectAnswer(String key)
    {
        return containsTextMarker(key);
    }

    public static boolean isCategory(String key)
    {
        return containsFirstMarker(key);
    }

    public static boolean containsFirstMarker(String str)
    {
        return containsMarker(str, 0);
    }

    public static boolean containsTextMarker(String str)
    {
        return containsMarker(str, 2);
    }

    /**
     * Returns true at the first window equal to the marker. Type 2 uses a fixed marker rather than
     * PREFIXES[2], types 0 and 1 index PREFIXES, and a type of 3 or more throws. The contains
     * check rejects strings lacking the marker before the scan starts.
     */
    public static boolean containsMarker(String str, int type)
    {
        String ch;
        String marker = (type == 2 ? "" : PREFIXES[type]);

        if (!str.contains(marker))
            return false;

        int i = 0;
        int slen = str.length();

        // Scans two-character tokens; escaped pairs are skipped as a whole
        while (i < slen)
        {
            int next = i + 1;
            if (next < slen)
            {
                ch = str.substring(i, next + 1);
                if (StringUtils.areEqual(ch, marker))
                    return true;
                else
                if (StringUtils.areEqual(ch, XorStringDecoder.decodeXor("")))
                {
                    i = next + 1;
                    continue;
                }
            }

            i = next;
        }

        return false;
    }

    /**
     * Strips markers first and then prepends PREFIXES[type]; wrapSuffix does the same with
     * SUFFIXES, so its type must be 0 or 1.
     */
    public static String wrapPrefix(String src, int type)
    {
        String prefix = PREFIXES[type];
        String clean = stripMarkers(src);

        return prefix + clean;
    }

    /**
     * The two replacements run in this order: one decoded sequence is swapped for another, then a
     * second decoded sequence is removed.
     */
    public static String stripMarkers(String src)
    {
        String result = src.replace(XorStringDecoder.decodeXor(""), XorStringDecoder.decodeXor(""));
        result = result.replace(XorStringDecoder.decodeXor(""), "");
        return result;
    }

    public static String wrapSuffix(String src, int type)
    {
        String suffix = SUFFIXES[type];
        String clean = stripMarkers(src);

        return suffix + clean;
    }

    public static String unescapeText(String src)
    {
        String result = src.replace(XorStringDecoder.decodeXor(""), XorStringDecoder.decodeXor(""));
        result = result.replace("", XorStringDecoder.decodeXor(""));
        return result;
    }

    /**
     * Returns the text after the last marker found before a terminator window, or up to the end of
     * the string, with escapes undone. Any marker match sets start to at least 2, so start stays 0
     * only when no marker was matched. For example, with a marker at index 3 the result begins at
     * index 5 and ends where i stopped.
     */
    public static String extractText(String src, int type)
    {
        String ch;
        String marker = (type == 2 ? "" : PREFIXES[type]);

        if (!src.contains(marker))
            return "";

        int i = 0;
        int start = 0;
        int slen = src.length();

        while (i < slen)
        {
            int next = i + 1;
            if (next < slen)
            {
                ch = src.substring(i, next + 1);
                if (StringUtils.areEqual(ch, marker))
                {
                    i = next + 1;
                    start = i;
                    continue;
                } else
                if ((StringUtils.areEqual(ch, XorStringDecoder.decodeXor(""))))
                {
                    i = next + 1;
                    continue;
                } else if (StringUtils.areEqual(ch, ""))
                    break;
            }

            i = next;
        }

        if (start != 0)
            ch = src.substring(start, start + i - start);
        else
            ch = "";

        return unescapeText(ch);
    }

    public static String extractFirst(String src)
    {
        return extractText(src, 0);
    }

    public static String extractSecond(String src)
    {
        return extractText(src, 1);
    }

    public static String extractThird(String src)
    {
        return extractText(src, 2);
    }

    public ICategory getCategory()
    {
        return category;
    }

    /**
     * With a parent, the number is this node's zero-based index among the parent's children, since
     * it was appended in the constructor. Without a parent, it is the next counter value; the
     * first category under a parent gets the prefix followed by 0.
     */
    public String assignLabel(int depth)
    {
        int i = 0;
        String result = PREFIXES[depth];

        if (getParent() != null)
            i = getParent().getChildren().size() - 1;
        else
            i = nextIndex();

        result = result + i;
        setLabel(result);

        return getLabel();
    }

    /**
     * The title is the category's full name with markers stripped and PREFIXES[depth] in front.
     */
    public String initCategory(ICategory category, int depth)
    {
        setCategory(category);
        setTitle(wrapPrefix(category.getFullName(), depth));

        String tmp = stripMarkers(category.getFullName());

        setIsCategory(true);
        setIsQuestion(false);

        return getTitle();
    }

    /**
     * At depth 0 the title uses the question's own name, and at other depths the name of its
     * parent category, so a nested question needs one. depth must be 0 or 1 for wrapSuffix.
     */
    public String initQuestion(IQuestion question, int depth)
    {
        setQuestion(question);

        String name = (depth == 0 ? question.getQuestionName() : question.getParentCategory().getName());
        setTitle(wrapSuffix(name, depth));

        String tmp = stripMarkers(question.getQuestionName());

        setIsCategory(false);
        setIsQuestion(true);

        return getTitle();
    }

    public void setCategory(ICategory category)
    {
        this.category = category;
    }

    public void setQuestion(IQuestion question)
    {
        this.question = question;
    }

    public void setChildren(DistinctList<OutlineNode> children)
    {
        this.children = children;
    }

    public void setParent(OutlineNode parent)
    {
        this.parent = parent;
    }

    public void setSource(Object source)
    {
    }

    public void setLabel(String label)
    {
        this.label = label;
    }

    public void setIsCategory(boolean category)
    {
        isCategory = category;
    }

    public int getDepth()
    {
        return depth;
    }

    public void setDepth(int depth)
    {
        this.depth = depth;
    }

    /**
     * These are instance methods, but they read and write the static counter, so setting it on any
     * node changes numbering for all nodes.
     */
    public int getCounter()
    {
        return counter;
    }

    public void setCounter(int counter)
    {
        OutlineNode.counter = counter;
    }

    /**
     * A null label, or one equal to a decoded constant ignoring case, reads as empty.
     */
    public String getLabel()
    {
        if (label == null ||
                label.equalsIgnoreCase(XorStringDecoder.decodeXor("")))
            return "";
        else
            return label;
    }

    public String getPrefix()
    {
        int depth = (getDepth() == 3 ? 0 : getDepth());
        String result;

        if (getParent() != null)
            result = getParent().getFullTitle() + PREFIXES[depth];
        else
            result = PREFIXES[depth];

        return result;
    }

    /**
     * For a question node at depth 1, the recursion goes to the grandparent, so the direct
     * parent's label does not appear in the path and that parent must exist. Every other node
     * recurses through its parent. Each level adds its own label at the end.
     */
    public String getFullPath()
    {
        OutlineNode node;
        int depth = getDepth();

        if (getQuestion() != null)
        {
            if (depth == 1)
                node = getParent();
            else
                node = this;

            depth = WebApplication.countChar(getQuestion().getQuestionFullName(), '.');
            depth = getDepth();
        } else
        if (getCategory() != null)
        {
            depth = WebApplication.countChar(getCategory().getFullName(), '.');
            depth = getDepth();

            node = this;
        } else
        {
            node = this;
        }

        OutlineNode parent = node.getParent();

        String result;

        if (parent != null)
            result = parent.getFullPath() + getLabel();
        else
            result = getLabel();

        return result;
    }

    /**
     * Joins titles from the root down. A category whose ICategory has a parent skips this node's
     * parent and continues from the grandparent. Every other node continues from its parent, and a
     * node with none returns its own title.
     */
    public String getFullTitle()
    {
        OutlineNode node;

        if (getQuestion() != null)
        {
            if (getDepth() == 1)
                node = getParent();
            else
            {
                int ln = WebApplication.countChar(getQuestion().getQuestionFullName(), '.');
                node = getParent();
            }
        }
        else
        if (getCategory() != null)
        {
            if (getCategory().getParent() != null)
            {
                if (getParent() == null)
                    node = getParent();
                else
                    node = getParent().getParent();

                if (node != null)
                    return node.getFullTitle() + getTitle();
                else
                    return getTitle();
            }
            else
            {
                int ln = WebApplication.countChar(getCategory().getFullName(), '.');
                int depth = getDepth();

                node = getParent();
            }
        } else
            node = getParent();

        if (node == null)
            return getTitle();
        else
            return node.getFullTitle() + getTitle();
    }

    public boolean isCategory()
    {
        return isCategory;
    }

    public boolean isQuestion()
    {
        return isQuestion;
    }

    public void setTitle(String title)
    {
        this.title = title;
    }

    public String getTitle()
    {
        if (title == null ||
                title.equalsIgnoreCase(XorStringDecoder.decodeXor("")))
            return "";
        else
            return title;
    }

    public DistinctList<OutlineNode> getChildren()
    {
        return children;
    }

    public OutlineNode getParent()
    {
        return parent;
    }

    public IQuestion getQuestion()
    {
        return question;
    }

    public void setIsQuestion(boolean isQuestion)
    {
        this.isQuestion = isQuestion;
    }
}

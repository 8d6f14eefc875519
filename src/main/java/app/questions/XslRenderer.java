/*
 * Renders parts of one interview question's XML through XSLT stylesheets and returns the results
 * as strings or parsed nodes. The constructor fills a table of text replacements and compiles the
 * stylesheets from the container. initialize must run next: it loads the question's XML into a
 * DocumentNode and builds the context and navigation finder over that same document. Each
 * rendering method selects nodes from that document, joins their outer XML and passes it down
 * transformText, transformToString and transformXml. transformXml sets the stylesheet's
 * parameters, writes the output to a cache file and parses it back.
 */
package app.questions;

import OnePoint.Runtime.Common.IOM.IQuestion;
import OnePoint.Runtime.Helpers.Container;
import OnePoint.Runtime.IApplication;
import OnePoint.Runtime.Utils.NullReferenceException;

import app.util.CollectionUtils;

import app.util.StringUtils;

import app.collections.enumerate.DistinctList;

import app.html.page.NavigationAction;

import app.io.text.TextLoader;

import app.model.InterviewElement;

import app.web.WebApplication;

import app.xml.DocumentNode;
import app.xml.XmlNode;
import app.xml.XmlNodes;
import base.util.xml.transform.XslTransformer;

import app.elements.ElementBase;
import app.interview.model.template.Template;
import app.model.Model;

import OnePoint.Runtime.Common.IOM.ILabel;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.util.HashMap;
import java.util.Iterator;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import org.json.JSONException;
import org.xml.sax.SAXException;

/**
 * Holds one question at a time: calling initialize again replaces the question, document, context
 * and navigation finder, but keeps the stylesheets and replacements the constructor built.
 */
public class XslRenderer
{
  /**
   * Set by initialize and read only there, to get the interview for the new InterviewElement.
   */
  private IApplication application;
  /**
   * Null until initialize runs; every method that reaches getQuestion() dereferences it without a
   * check, except getErrors.
   */
  private InterviewElement question;
  /**
   * Wraps the same DocumentNode as the question; renderNavigation reads its XML after calling
   * textFor on it.
   */
  private NavigationFinder document;

  /**
   * Literal key-to-value substitutions that applyReplacements performs on raw XML text before that
   * text is parsed or transformed.
   */
  private HashMap<String, String> replacements = new HashMap();

  
  /**
   * Renders a single item's outer XML in getItemText, getAnswerByName, getAnswerMap and getValues,
   * always with the same fixed second string parameter.
   */
  private XslTransformer listStylesheet;

  
  /**
   * Renders joined and wrapped fragments in getSelectedAnswer, getSelectedValues and
   * getAnswerText, with all six string parameters empty.
   */
  private XslTransformer summaryStylesheet;

  
  /**
   * Used only by getTransformedNode, through applyStylesheet, so its output comes back as a node
   * instead of a string.
   */
  private XslTransformer singleStylesheet;

  
  /**
   * Used by renderNavigation on the navigation finder's XML after replacements.
   */
  private XslTransformer navigationStylesheet;

  
  /**
   * Used by getCommentText and getDefaultText; neither of them html-decodes the result, unlike the
   * list and summary paths.
   */
  private XslTransformer commentStylesheet;

  
  /**
   * Used only by renderProgress, the one caller that passes its own two flags and its own four
   * string parameters.
   */
  private XslTransformer progressStylesheet;
  private ElementBase settings;
  /**
   * Built in initialize over the question document; getDefaultText transforms its XML.
   */
  private QuestionText context;

  /**
   * Calls transformXml with all six strings empty and both flags true, and returns the parsed
   * root, or null when xml is empty.
   */
  private XmlNode applyStylesheet(String xml, XslTransformer stylesheet)
  {
    return transformXml(xml, stylesheet, "", "", "", "", "", "", true, true);
  }

  
  private XslTransformer createStylesheet(Container container, String fileName)
    throws NullReferenceException, IOException, TransformerConfigurationException
  {
    // TextLoader reads the stylesheet text from the container by file name, and a new
    // TransformerFactory compiles it, so a missing or malformed stylesheet surfaces here as an
    // IOException or a TransformerConfigurationException.
    StreamSource source = new StreamSource(new StringReader(TextLoader.loadText(container, fileName)));
    Transformer transformer = TransformerFactory.newInstance().newTransformer(source);
    XslTransformer stylesheet = new XslTransformer();
    // The single Transformer is reused by every later transform with this stylesheet, so
    // parameters set for one call stay set until a later call overwrites them; transformXml
    // therefore sets all eight of them on every call.
    stylesheet.setTransformer(transformer);
    return stylesheet;
  }

  /**
   * Reads the whole stream as text, line by line, and closes the reader, which closes the stream,
   * after the last line.
   */
  public static String readStream(InputStream input) throws IOException
  {
    BufferedReader reader = new BufferedReader(new InputStreamReader(input));
    StringBuilder builder = new StringBuilder();
    String line;
    while ((line = reader.readLine()) != null)
    {
      builder.append(line);
      // readLine strips each line's own terminator, and this fixed string is appended after every
      // line, the last one included: lines "a" and "b" become "a", S, "b", S, where S is that
      // string.
      builder.append(unnamed.b.a(""));
    }
    reader.close();
    return builder.toString();
  }

  /**
   * Applies each entry with String.replace, which is literal and covers every occurrence; an empty
   * map returns the input unchanged. With {"ab" -> "c"}, "xabyab" becomes "xcyc".
   */
  private String applyReplacements(String xml)
  {
    String result = xml;
    // HashMap key order is unspecified, so when one value contains another key, whether that text
    // is replaced again depends on the order in which the keys come up.
    for (String key : CollectionUtils.toList(this.replacements.keySet())) {
      result = result.replace(key, this.replacements.get(key));
    }
    return result;
  }

  public DistinctList<String> getOptionValues(int index, String name)
  {
    // Only -1 yields values; any other index gets a new empty list, and name is not consulted in
    // either case.
    if (index == -1) {
      return getValues();
    }
    return new DistinctList();
  }

  public XmlNode getNodeTree()
  {
    // Requires initialize to have run; callers call getChildNodes on the result directly, with no
    // null check.
    return getQuestion().getDocument().getRootElement().selectSingleNode(unnamed.b.a(""));
  }

  // Runs the stylesheet over the XML, writes the result to a cache file and parses it back
  public XmlNode transformXml(String xml, XslTransformer stylesheet, String paramString2, String paramString3, String paramString4, String paramString5, String paramString6, String paramString7, boolean paramBoolean1, boolean paramBoolean2)
  {
    try
    {
      // Returns before any transformer work, so transformToString turns empty input into "" and
      // applyStylesheet returns null.
      if (StringUtils.isEmpty(xml)) {
        return null;
      }      
      StreamSource source = new StreamSource(new StringReader(xml));      
      Transformer transformer = stylesheet.getTransformer();
      // Six string parameters and two flags go to the transformer under fixed names; all eight are
      // set on every call so that nothing is left over from an earlier call on the same
      // stylesheet.
      transformer.setParameter(unnamed.b.a(""), paramString2);
      transformer.setParameter(unnamed.b.a(""), paramString3);
      transformer.setParameter(unnamed.b.a(""), paramString4);
      transformer.setParameter(unnamed.b.a(""), paramString5);
      transformer.setParameter(unnamed.b.a(""), paramString6);
      // Each flag is sent as one of two fixed strings, not as a Boolean object, so the stylesheet
      // compares string values.
      transformer.setParameter(unnamed.b.a(""), paramBoolean1 ? unnamed.b.a("") : unnamed.b.a(""));
      transformer.setParameter(unnamed.b.a(""), paramBoolean2 ? unnamed.b.a("") : unnamed.b.a(""));
      // A null or empty paramString7 is sent as an empty string.
      transformer.setParameter(unnamed.b.a(""), StringUtils.isEmpty(paramString7) ? "" : paramString7);
      
      // The output path is fixed inside the application cache directory, so every transform
      // overwrites the previous output file.
      File outputFile = new File(WebApplication.getAppContext().getCacheDir() + File.separator + unnamed.b.a(""));
      try
      {
        // A failure to create the file is only printed; the transform below still tries to write
        // to the path, and any failure there reaches the outer catch.
        outputFile.createNewFile();
      }
      catch (IOException e)
      {
        e.printStackTrace();
      }
      transformer.transform(source, new StreamResult(outputFile));
      DocumentNode document = new DocumentNode();
      // The output is read back as text and parsed into a fresh DocumentNode; only its root
      // element is returned.
      document.loadXml(readStream(new FileInputStream(outputFile)));
      return document.getRootElement();
    }
    
    catch (Throwable thrown) {
      // Checked exceptions such as TransformerException and IOException leave unchanged and
      // undeclared, by way of sneakyThrow.
      throw sneakyThrow(thrown);
    }
  }


  public String getItemText(int index)
  {
    // With three children, index 2 renders the third child and index 3 returns "" without calling
    // any stylesheet.
    if (getNodeTree().getChildNodes().size() > index) {
      return WebApplication.htmlDecode(transformText(getNodeTree().getChildNodes().get(index).getOuterXml(), this.listStylesheet, "", unnamed.b.a(""), "", "", "", ""));
    }
    return "";
  }

  public String getSelectedAnswer(DistinctList<Integer> indexes)
  {
    String xml = "";
    XmlNode questionNode;
    // With exactly one index, that entry is picked from the nodes that a two-step fixed XPath
    // finds under the selection root; with zero or several indexes, the selection root's first
    // child is used and the indexes are ignored.
    if (indexes.size() == 1) {
      questionNode = getSelectionRoot().selectSingleNode(unnamed.b.a("")).selectNodes(unnamed.b.a("")).get(indexes.get(0).intValue());
    } else {
      questionNode = getSelectionRoot().getChildNodes().get(0);
    }
    XmlNodes nodes = questionNode.selectNodes(unnamed.b.a(""));
    // With no nodes matching the fixed XPath, the question node's children are joined instead,
    // leaving out those whose name equals any of three fixed names.
    if ((nodes == null) || (nodes.size() == 0))
    {
      for (Iterator iterator = questionNode.iterator(); iterator.hasNext();)
      {
        XmlNode node = (XmlNode)iterator.next();
        if ((!StringUtils.equals(node.getName(), unnamed.b.a(""))) && (!StringUtils.equals(node.getName(), unnamed.b.a(""))) && (!StringUtils.equals(node
                .getName(), unnamed.b.a(""))))
        {
          xml = xml + node.getOuterXml();
        }
      }
      // A non-empty result is put between two fixed strings unless it already begins with a fixed
      // marker; an empty result stays empty and renders as "".
      if ((!StringUtils.isEmpty(xml)) && (!xml.startsWith(unnamed.b.a("")))) {
        xml = unnamed.b.a("") + xml + unnamed.b.a("");
      }
    }
    else {
      // With matches, each matched node's whole outer XML is kept in document order, with no name
      // filtering.
      for (Iterator iterator = nodes.iterator(); iterator.hasNext();)
      {
        XmlNode node = (XmlNode)iterator.next();
        xml = xml + node.getOuterXml();
      }
      if ((!StringUtils.isEmpty(xml)) && (!xml.startsWith(unnamed.b.a("")))) {
        xml = unnamed.b.a("") + xml + unnamed.b.a("");
      }
    }
    return WebApplication.htmlDecode(transformText(xml, this.summaryStylesheet, "", "", "", "", "", ""));
  }

  public String renderNavigation(NavigationAction action)
  {
    // textFor is called first for its effect on the finder, and its return value is discarded; the
    // finder's XML is read only after it.
    getDocument().textFor(action);
    String xml = applyReplacements(getDocument().getXml().toString());
    return WebApplication.htmlDecode(transformText(xml, this.navigationStylesheet, "", "", "", "", "", ""));
  }

  /**
   * The name must not be null: it is lowercased for the XPath fallback even when no child matches.
   */
  public String getAnswerByName(String name)
  {
    for (Iterator iterator = getNodeTree().getChildNodes().iterator(); iterator.hasNext();)
    {
      XmlNode item = (XmlNode)iterator.next();
      // Compares a fixed attribute of each child case-insensitively; children without the
      // attribute are skipped, and the first match wins.
      if ((item.getAttributes().getNamedItem(unnamed.b.a("")) != null) &&
        (StringUtils.equals(item.getAttributes().getNamedItem(unnamed.b.a("")).getValue().toLowerCase(), name
        .toLowerCase())))
      {
        return WebApplication.htmlDecode(transformText(item.getOuterXml(), this.listStylesheet, "", unnamed.b.a(""), "", "", "", ""));
      }
    }
    // Fallback: a fixed pattern, after StringUtils.normalize, has the lowercased name formatted
    // into it and is run as an XPath on the node tree; no match returns "".
    XmlNode match = getNodeTree().selectSingleNode(String.format(StringUtils.normalize(unnamed.b.a("")), new Object[] {

        name.toLowerCase() }));
    if (match == null) {
      return "";
    }      
    return WebApplication.htmlDecode(transformText(match.getOuterXml(), this.listStylesheet, "", unnamed.b.a(""), "", "", "", ""));
  }

  /**
   * Forwards with both flags true; every rendering method except renderProgress goes through here.
   */
  public String transformText(String xml, XslTransformer stylesheet, String paramString2, String paramString3, String paramString4, String paramString5, String paramString6, String paramString7)
  {
    return transformToString(xml, stylesheet, paramString2, paramString3, paramString4, paramString5, paramString6, paramString7, true, true);
  }

  public String getSelectedValues(List<Integer> indexes)
  {
    String xml = "";
    XmlNode questionNode;
    // Picks the question node the same way as getSelectedAnswer: one index selects that entry, and
    // any other count uses the first child.
    if (indexes.size() == 1) {
      questionNode = getSelectionRoot().selectSingleNode(unnamed.b.a("")).selectNodes(unnamed.b.a("")).get(indexes.get(0).intValue());
    } else {
      questionNode = getSelectionRoot().getChildNodes().get(0);
    }
    XmlNodes nodes = questionNode.selectNodes(unnamed.b.a(""));
    // Matched nodes keep their own element but lose the children whose name is one of the three
    // excluded ones.
    if ((nodes != null) && (nodes.size() != 0))
    {
      Iterator iterator = nodes.iterator();
      while (iterator.hasNext()) {
        XmlNode node = (XmlNode)iterator.next();
        Iterator childIterator = node.getChildNodes().iterator();
        String keptXml = "";
        while (childIterator.hasNext())
        {
          XmlNode child = (XmlNode)childIterator.next();
          if ((!child.getName().equals(unnamed.b.a(""))) && (!child.getName().equals(unnamed.b.a(""))) && (!child
                  .getName().equals(unnamed.b.a(""))))
          {
            keptXml = keptXml + child.getOuterXml();
          }
        }
        // The inner XML text is swapped for the kept children inside the outer XML text: with x
        // excluded, "<a><x/><y/></a>" becomes "<a><y/></a>". String.replace swaps every occurrence
        // of that inner text.
        xml = xml + node.getOuterXml().replace(node.getInnerXml(), keptXml);
      }

      // Wrapped the same way as in getSelectedAnswer, but isEmpty is called on the string
      // directly.
      if ((!xml.isEmpty()) && (!xml.startsWith(unnamed.b.a("")))) {
        xml = unnamed.b.a("") + xml + unnamed.b.a("");
      }
    }
    else
    {
      // Without matches, the question node's children are filtered by the same three names and
      // joined, as in getSelectedAnswer.
      Iterator iterator = questionNode.iterator();
      while (iterator.hasNext()) {
        XmlNode node = (XmlNode)iterator.next();
        if ((!node.getName().equals(unnamed.b.a(""))) && (!node.getName().equals(unnamed.b.a(""))) && (!node.getName().equals(unnamed.b.a(""))))
        {
          xml = xml + node.getOuterXml();
        }
      }
      if ((!xml.isEmpty()) && (!xml.startsWith(unnamed.b.a("")))) {
        xml = unnamed.b.a("") + xml + unnamed.b.a("");
      }
    }
    return WebApplication.htmlDecode(transformText(xml, this.summaryStylesheet, "", "", "", "", "", ""));
  }

  public String renderProgress(boolean showBar, boolean showLabel, String prefix, String percent, String progressText, String suffix)
  {
    // Reads the question's original XML again, not the loaded document, and applies the
    // replacements to it.
    String xml = applyReplacements(getQuestion().getXml().toString());
    // The string slots map as two empty strings, then prefix, percent, progressText and suffix; an
    // empty or null suffix is replaced by a fixed default, and showBar and showLabel fill the two
    // flags.
    return WebApplication.htmlDecode(transformToString(xml, this.progressStylesheet, "", "", prefix, percent, progressText, StringUtils
      .isEmpty(suffix) ? unnamed.b.a("") : suffix, showBar, showLabel));
  }

  public void initialize(IApplication application, IQuestion activeQuestion, int pageId, boolean isFirst) throws IOException, ParserConfigurationException, JSONException, SAXException
  {
    this.application = application;
    // The InterviewElement combines the application's interview with the active question, page id
    // and first-page flag.
    setQuestion(new InterviewElement(
      this.application.getInterview(), activeQuestion, pageId, isFirst));
    getQuestion().setDocument(new DocumentNode());
    
    // Replacements run on the question's XML text before parsing, so they can change markup as
    // well as text.
    getQuestion().getDocument().loadXml(applyReplacements(getQuestion().getXml().toString()));
    // The stored context and the one given to onContextChanged are two separate QuestionText
    // objects over the same document.
    setContext(new QuestionText(getQuestion().getDocument(), unnamed.b.a("")));
    
    onContextChanged(new QuestionText(
      getQuestion().getDocument(), unnamed.b.a("")));
    
    // The navigation finder is built last, over the document that has already been loaded.
    setDocument(new NavigationFinder(getQuestion().getDocument()));
  }

  /**
   * Does nothing in this class; because the class is not final, a subclass can override it to
   * react to the context built in initialize.
   */
  public void onContextChanged(QuestionText context) {}

  public void setDocument(NavigationFinder document)
  {
    this.document = document;
  }

  public void setQuestion(InterviewElement question)
  {
    this.question = question;
  }

  public String getAnswerText(int index)
  {
    getSelectionRoot();
    String xml = "";
    XmlNode questionNode;
    // An index other than -1 selects an entry by the same two-step XPath used for a single index
    // elsewhere; -1 uses the selection root's first child.
    if (index != -1) {
      questionNode = getSelectionRoot().selectSingleNode(unnamed.b.a("")).selectNodes(unnamed.b.a("")).get(index);
    } else {
      questionNode = getSelectionRoot().getChildNodes().get(0);
    }
    for (Iterator iterator = questionNode.iterator(); iterator.hasNext();)
    {
      XmlNode child = (XmlNode)iterator.next();
      // Keeps only children whose name equals one fixed name, where the other selection methods
      // leave fixed names out.
      if (StringUtils.equals(child.getName(), unnamed.b.a(""))) {
        xml = xml + child.getOuterXml();
      }
    }
    // Wraps any non-empty result, with no check of a leading marker as in the other two summary
    // methods.
    if (!StringUtils.isEmpty(xml)) {
      xml = unnamed.b.a("") + xml + unnamed.b.a("");
    }
    return WebApplication.htmlDecode(transformText(xml, this.summaryStylesheet, "", "", "", "", "", ""));
  }

  public String transformToString(String xml, XslTransformer stylesheet, String paramString2, String paramString3, String paramString4, String paramString5, String paramString6, String paramString7, boolean paramBoolean1, boolean paramBoolean2)
  {
    XmlNode root = transformXml(xml, stylesheet, paramString2, paramString3, paramString4, paramString5, paramString6, paramString7, paramBoolean1, paramBoolean2);
    // Null comes back from transformXml only for empty input, which becomes "" here.
    if (root == null) {
      return "";
    }
    // Returns the root's inner XML, so the root element's own tags are dropped, and then replaces
    // every occurrence of one fixed string with another.
    return root
      .getInnerXml().replace(unnamed.b.a(""), unnamed.b.a(""));
  }

  public void setContext(QuestionText context)
  {
    this.context = context;
  }

  public String getCommentText(int index)
  {
    // -1 and every dead end below fall back to getDefaultText, so this method never returns null
    // because of a missing node.
    if (index == -1) {
      return getDefaultText();
    }
    // Descends to the first child of the selection root's first child.
    XmlNode node = getSelectionRoot().getChildNodes().get(0).getChildNodes().get(0);
    if (node == null) {
      return getDefaultText();
    }
    // Unless that node has a fixed name, the index picks one of its children; with that name, the
    // node itself is used and the index is ignored.
    if (!StringUtils.equals(node.getName(), unnamed.b.a(""))) {
      node = node.getChildNodes().get(index);
    }
    if (node == null) {
      return getDefaultText();
    }
    // Renders the fixed child found by XPath, not the node itself; the result is not html-decoded.
    node = node.selectSingleNode(unnamed.b.a(""));
    if (node == null) {
      return getDefaultText();
    }
    return transformText(node.getOuterXml(), this.commentStylesheet, "", unnamed.b.a(""), "", "", "", "");
  }

  public HashMap<String, String> getAnswerMap()
  {
    // Keys are the lowercased values of a fixed attribute, so "Yes" and "YES" share the key "yes",
    // and the later child's text replaces the earlier one.
    HashMap items = new HashMap();
    Iterator iterator = getNodeTree().getChildNodes().iterator();
    while (iterator.hasNext())
    {
      XmlNode item = (XmlNode)iterator.next();
      // Every child must carry that attribute, because its value is read without a null check.
      items.put(item.getAttributes().getNamedItem(unnamed.b.a("")).getValue().toLowerCase(), 
        WebApplication.htmlDecode(
        transformText(item.getOuterXml(), this.listStylesheet, "", unnamed.b.a(""), "", "", "", "")));
    }

    return items;
  }

  public XmlNode getTransformedNode()
  {
    String xml = applyReplacements(getQuestion().getXml().toString());
    // Returns a parsed node rather than a string, and null when the question's XML text is empty.
    return applyStylesheet(xml, this.singleStylesheet);
  }

  public QuestionText getContext()
  {
    return this.context;
  }

  public String getDefaultText()
  {
    // Uses the context's XML with replacements and the same fixed second parameter as
    // getCommentText.
    String xml = applyReplacements(getContext().getXml().toString());
    return transformText(xml, this.commentStylesheet, "", unnamed.b.a(""), "", "", "", "");
  }

  public NavigationFinder getDocument()
  {
    return this.document;
  }

  public InterviewElement getQuestion()
  {
    return this.question;
  }

  public DistinctList<String> getValues()
  {
    DistinctList values = new DistinctList();
    String xpath = unnamed.b.a("");
    // Returns an empty list when the XPath yields null; otherwise each node is rendered and
    // decoded in the order the selection gives.
    XmlNodes nodes = getSelectionRoot().selectNodes(xpath);
    if (nodes == null) {
      return values;
    }
    for (XmlNode node : nodes) {
      values.Add(WebApplication.htmlDecode(
        transformText(node.getOuterXml(), this.listStylesheet, "", unnamed.b.a(""), "", "", "", "")));
    }

    return values;
  }

  public XmlNode getSelectionRoot()
  {
    // Requires initialize; the selection-based methods start here and call into the result without
    // a null check.
    return getQuestion().getDocument().getRootElement().selectSingleNode(unnamed.b.a(""));
  }

  public ElementBase getSettings()
  {
    return this.settings;
  }

  // Fills the text replacements applied to the XML before each transform
  public void initReplacements()
  {
    // Each put overwrites any earlier entry with the same key, so these 250 calls give at most 250
    // keys, and calling this method again only puts the same pairs once more.
    this.replacements.put(unnamed.b.a(""), unnamed.b.a(""));
    this.replacements.put(unnamed.b.a(""), unnamed.b.a(""));
    this.replacements.put(unnamed.b.a(""), unnamed.b.a(""));
    this.replacements.put(unnamed.b.a(""), unnamed.b.a(""));
    this.replacements.put(unnamed.b.a(""), unnamed.b.a(""));
    this.replacements.put(unnamed.b.a(""), unnamed.b.a(""));
    this.replacements.put(unnamed.b.a(""), unnamed.b.a(""));
    this.replacements.put(unnamed.b.a(""), unnamed.b.a(""));
    this.replacements.put(unnamed.b.a(""), unnamed.b.a(""));
    this.replacements.put(unnamed.b.a(""), unnamed.b.a(""));
    this.replacements.put(unnamed.b.a(""), unnamed.b.a(""));
    this.replacements.put(unnamed.b.a(""), unnamed.b.a(""));
    this.replacements.put(unnamed.b.a(""), unnamed.b.a(""));
    this.replacements.put(unnamed.b.a(""), unnamed.b.a(""));
    this.replacements.put(unnamed.b.a(""), unnamed.b.a(""));
    this.replacements.put(unnamed.b.a(""), unnamed.b.a(""));
    this.replacements.put(unnamed.b.a(""), unnamed.b.a(""));
    this.replacements.put(unnamed.b.a(""), unnamed.b.a(""));
    this.replacements.put(unnamed.b.a(""), unnamed.b.a(""));
    this.replacements.put(unnamed.b.a(""), unnamed.b.a(""));
    this.replacements.put(unnamed.b.a(""), unnamed.b.a(""));
    this.replacements.put(unnamed.b.a(""), unnamed.b.a(""));
    this.replacements.put(unnamed.b.a(""), unnamed.b.a(""));
    this.replacements.put(unnamed.b.a(""), unnamed.b.a(""));
    this.replacements.put(unnamed.b.a(""), unnamed.b.a(""));
    this.replacements.put(unnamed.b.a(""), unnamed.b.a(""));
    this.replacements.put(unnamed.b.a(""), unnamed.b.a(""));
    this.replacements.put(unnamed.b.a(""), unnamed.b.a(""));
    this.replacements.put(unnamed.b.a(""), unnamed.b.a(""));
    this.replacements.put(unnamed.b.a(""), unnamed.b.a(""));
    this.replacements.put(unnamed.b.a(""), unnamed.b.a(""));
    this.replacements.put(unnamed.b.a(""), unnamed.b.a(""));
    this.replacements.put(unnamed.b.a(""), unnamed.b.a(""));
    this.replacements.put(unnamed.b.a(""), unnamed.b.a(""));
    this.replacements.put(unnamed.b.a(""), unnamed.b.a(""));
    this.replacements.put(unnamed.b.a(""), unnamed.b.a(""));
    this.replacements.put(unnamed.b.a(""), unnamed.b.a(""));
    this.replacements.put(unnamed.b.a(""), unnamed.b.a(""));
    this.replacements.put(unnamed.b.a(""), unnamed.b.a(""));
    this.replacements.put(unnamed.b.a(""), unnamed.b.a(""));
    this.replacements.put(unnamed.b.a(""), unnamed.b.a(""));
    this.replacements.put(unnamed.b.a(""), unnamed.b.a(""));
    this.replacements.put(unnamed.b.a(""), unnamed.b.a(""));
    this.replacements.put(unnamed.b.a(""), unnamed.b.a(""));
    this.replacements.put(unnamed.b.a(""), unnamed.b.a(""));
    this.replacements.put(unnamed.b.a(""), unnamed.b.a(""));
    this.replacements.put(unnamed.b.a(""), unnamed.b.a(""));
    this.replacements.put(unnamed.b.a(""), unnamed.b.a(""));
    this.replacements.put(unnamed.b.a(""), unnamed.b.a(""));
    this.replacements.put(unnamed.b.a(""), unnamed.b.a(""));
    this.replacements.put(unnamed.b.a(""), unnamed.b.a(""));
    this.replacements.put(unnamed.b.a(""), unnamed.b.a(""));
    this.replacements.put(unnamed.b.a(""), unnamed.b.a(""));
    this.replacements.put(unnamed.b.a(""), unnamed.b.a(""));
    this.replacements.put(unnamed.b.a(""), unnamed.b.a(""));
    this.replacements.put(unnamed.b.a(""), unnamed.b.a(""));
    this.replacements.put(unnamed.b.a(""), unnamed.b.a(""));
    this.replacements.put(unnamed.b.a(""), unnamed.b.a(""));
    this.replacements.put(unnamed.b.a(""), unnamed.b.a(""));
    this.replacements.put(unnamed.b.a(""), unnamed.b.a(""));
    this.replacements.put(unnamed.b.a(""), unnamed.b.a(""));
    this.replacements.put(unnamed.b.a(""), unnamed.b.a(""));
    this.replacements.put(unnamed.b.a(""), unnamed.b.a(""));
    this.replacements.put(unnamed.b.a(""), unnamed.b.a(""));
    this.replacements.put(unnamed.b.a(""), unnamed.b.a(""));
    this.replacements.put(unnamed.b.a(""), unnamed.b.a(""));
    this.replacements.put(unnamed.b.a(""), unnamed.b.a(""));
    this.replacements.put(unnamed.b.a(""), unnamed.b.a(""));
    this.replacements.put(unnamed.b.a(""), unnamed.b.a(""));
    this.replacements.put(unnamed.b.a(""), unnamed.b.a(""));
    this.replacements.put(unnamed.b.a(""), unnamed.b.a(""));
    this.replacements.put(unnamed.b.a(""), unnamed.b.a(""));
    this.replacements.put(unnamed.b.a(""), unnamed.b.a(""));
    this.replacements.put(unnamed.b.a(""), unnamed.b.a(""));
    this.replacements.put(unnamed.b.a(""), unnamed.b.a(""));
    this.replacements.put(unnamed.b.a(""), unnamed.b.a(""));
    this.replacements.put(unnamed.b.a(""), unnamed.b.a(""));
    this.replacements.put(unnamed.b.a(""), unnamed.b.a(""));
    this.replacements.put(unnamed.b.a(""), unnamed.b.a(""));
    this.replacements.put(unnamed.b.a(""), unnamed.b.a(""));
    this.replacements.put(unnamed.b.a(""), unnamed.b.a(""));
    this.replacements.put(unnamed.b.a(""), unnamed.b.a(""));
    this.replacements.put(unnamed.b.a(""), unnamed.b.a(""));
    this.replacements.put(unnamed.b.a(""), unnamed.b.a(""));
    this.replacements.put(unnamed.b.a(""), unnamed.b.a(""));
    this.replacements.put(unnamed.b.a(""), unnamed.b.a(""));
    this.replacements.put(unnamed.b.a(""), unnamed.b.a(""));
    this.replacements.put(unnamed.b.a(""), unnamed.b.a(""));
    this.replacements.put(unnamed.b.a(""), unnamed.b.a(""));
    this.replacements.put(unnamed.b.a(""), unnamed.b.a(""));
    this.replacements.put(unnamed.b.a(""), unnamed.b.a(""));
    this.replacements.put(unnamed.b.a(""), unnamed.b.a(""));
    this.replacements.put(unnamed.b.a(""), unnamed.b.a(""));
    this.replacements.put(unnamed.b.a(""), unnamed.b.a(""));
    this.replacements.put(unnamed.b.a(""), unnamed.b.a(""));
    this.replacements.put(unnamed.b.a(""), unnamed.b.a(""));
    this.replacements.put(unnamed.b.a(""), unnamed.b.a(""));
    this.replacements.put(unnamed.b.a(""), unnamed.b.a(""));
    this.replacements.put(unnamed.b.a(""), unnamed.b.a(""));
    this.replacements.put(unnamed.b.a(""), unnamed.b.a(""));
    this.replacements.put(unnamed.b.a(""), unnamed.b.a(""));
    this.replacements.put(unnamed.b.a(""), unnamed.b.a(""));
    this.replacements.put(unnamed.b.a(""), unnamed.b.a(""));
    this.replacements.put(unnamed.b.a(""), unnamed.b.a(""));
    this.replacements.put(unnamed.b.a(""), unnamed.b.a(""));
    this.replacements.put(unnamed.b.a(""), unnamed.b.a(""));
    this.replacements.put(unnamed.b.a(""), unnamed.b.a(""));
    this.replacements.put(unnamed.b.a(""), unnamed.b.a(""));
    this.replacements.put(unnamed.b.a(""), unnamed.b.a(""));
    this.replacements.put(unnamed.b.a(""), unnamed.b.a(""));
    this.replacements.put(unnamed.b.a(""), unnamed.b.a(""));
    this.replacements.put(unnamed.b.a(""), unnamed.b.a(""));
    this.replacements.put(unnamed.b.a(""), unnamed.b.a(""));
    this.replacements.put(unnamed.b.a(""), unnamed.b.a(""));
    this.replacements.put(unnamed.b.a(""), unnamed.b.a(""));
    this.replacements.put(unnamed.b.a(""), unnamed.b.a(""));
    this.replacements.put(unnamed.b.a(""), unnamed.b.a(""));
    this.replacements.put(unnamed.b.a(""), unnamed.b.a(""));
    this.replacements.put(unnamed.b.a(""), unnamed.b.a(""));
    this.replacements.put(unnamed.b.a(""), unnamed.b.a(""));
    this.replacements.put(unnamed.b.a(""), unnamed.b.a(""));
    this.replacements.put(unnamed.b.a(""), unnamed.b.a(""));
    this.replacements.put(unnamed.b.a(""), unnamed.b.a(""));
    this.replacements.put(unnamed.b.a(""), unnamed.b.a(""));
    this.replacements.put(unnamed.b.a(""), unnamed.b.a(""));
    this.replacements.put(unnamed.b.a(""), unnamed.b.a(""));
    this.replacements.put(unnamed.b.a(""), unnamed.b.a(""));
    this.replacements.put(unnamed.b.a(""), unnamed.b.a(""));
    this.replacements.put(unnamed.b.a(""), unnamed.b.a(""));
    this.replacements.put(unnamed.b.a(""), unnamed.b.a(""));
    this.replacements.put(unnamed.b.a(""), unnamed.b.a(""));
    this.replacements.put(unnamed.b.a(""), unnamed.b.a(""));
    this.replacements.put(unnamed.b.a(""), unnamed.b.a(""));
    this.replacements.put(unnamed.b.a(""), unnamed.b.a(""));
    this.replacements.put(unnamed.b.a(""), unnamed.b.a(""));
    this.replacements.put(unnamed.b.a(""), unnamed.b.a(""));
    this.replacements.put(unnamed.b.a(""), unnamed.b.a(""));
    this.replacements.put(unnamed.b.a(""), unnamed.b.a(""));
    this.replacements.put(unnamed.b.a(""), unnamed.b.a(""));
    this.replacements.put(unnamed.b.a(""), unnamed.b.a(""));
    this.replacements.put(unnamed.b.a(""), unnamed.b.a(""));
    this.replacements.put(unnamed.b.a(""), unnamed.b.a(""));
    this.replacements.put(unnamed.b.a(""), unnamed.b.a(""));
    this.replacements.put(unnamed.b.a(""), unnamed.b.a(""));
    this.replacements.put(unnamed.b.a(""), unnamed.b.a(""));
    this.replacements.put(unnamed.b.a(""), unnamed.b.a(""));
    this.replacements.put(unnamed.b.a(""), unnamed.b.a(""));
    this.replacements.put(unnamed.b.a(""), unnamed.b.a(""));
    this.replacements.put(unnamed.b.a(""), unnamed.b.a(""));
    this.replacements.put(unnamed.b.a(""), unnamed.b.a(""));
    this.replacements.put(unnamed.b.a(""), unnamed.b.a(""));
    this.replacements.put(unnamed.b.a(""), unnamed.b.a(""));
    this.replacements.put(unnamed.b.a(""), unnamed.b.a(""));
    this.replacements.put(unnamed.b.a(""), unnamed.b.a(""));
    this.replacements.put(unnamed.b.a(""), unnamed.b.a(""));
    this.replacements.put(unnamed.b.a(""), unnamed.b.a(""));
    this.replacements.put(unnamed.b.a(""), unnamed.b.a(""));
    this.replacements.put(unnamed.b.a(""), unnamed.b.a(""));
    this.replacements.put(unnamed.b.a(""), unnamed.b.a(""));
    this.replacements.put(unnamed.b.a(""), unnamed.b.a(""));
    this.replacements.put(unnamed.b.a(""), unnamed.b.a(""));
    this.replacements.put(unnamed.b.a(""), unnamed.b.a(""));
    this.replacements.put(unnamed.b.a(""), unnamed.b.a(""));
    this.replacements.put(unnamed.b.a(""), unnamed.b.a(""));
    this.replacements.put(unnamed.b.a(""), unnamed.b.a(""));
    this.replacements.put(unnamed.b.a(""), unnamed.b.a(""));
    this.replacements.put(unnamed.b.a(""), unnamed.b.a(""));
    this.replacements.put(unnamed.b.a(""), unnamed.b.a(""));
    this.replacements.put(unnamed.b.a(""), unnamed.b.a(""));
    this.replacements.put(unnamed.b.a(""), unnamed.b.a(""));
    this.replacements.put(unnamed.b.a(""), unnamed.b.a(""));
    this.replacements.put(unnamed.b.a(""), unnamed.b.a(""));
    this.replacements.put(unnamed.b.a(""), unnamed.b.a(""));
    this.replacements.put(unnamed.b.a(""), unnamed.b.a(""));
    this.replacements.put(unnamed.b.a(""), unnamed.b.a(""));
    this.replacements.put(unnamed.b.a(""), unnamed.b.a(""));
    this.replacements.put(unnamed.b.a(""), unnamed.b.a(""));
    this.replacements.put(unnamed.b.a(""), unnamed.b.a(""));
    this.replacements.put(unnamed.b.a(""), unnamed.b.a(""));
    this.replacements.put(unnamed.b.a(""), unnamed.b.a(""));
    this.replacements.put(unnamed.b.a(""), unnamed.b.a(""));
    this.replacements.put(unnamed.b.a(""), unnamed.b.a(""));
    this.replacements.put(unnamed.b.a(""), unnamed.b.a(""));
    this.replacements.put(unnamed.b.a(""), unnamed.b.a(""));
    this.replacements.put(unnamed.b.a(""), unnamed.b.a(""));
    this.replacements.put(unnamed.b.a(""), unnamed.b.a(""));
    this.replacements.put(unnamed.b.a(""), unnamed.b.a(""));
    this.replacements.put(unnamed.b.a(""), unnamed.b.a(""));
    this.replacements.put(unnamed.b.a(""), unnamed.b.a(""));
    this.replacements.put(unnamed.b.a(""), unnamed.b.a(""));
    this.replacements.put(unnamed.b.a(""), unnamed.b.a(""));
    this.replacements.put(unnamed.b.a(""), unnamed.b.a(""));
    this.replacements.put(unnamed.b.a(""), unnamed.b.a(""));
    this.replacements.put(unnamed.b.a(""), unnamed.b.a(""));
    this.replacements.put(unnamed.b.a(""), unnamed.b.a(""));
    this.replacements.put(unnamed.b.a(""), unnamed.b.a(""));
    this.replacements.put(unnamed.b.a(""), unnamed.b.a(""));
    this.replacements.put(unnamed.b.a(""), unnamed.b.a(""));
    this.replacements.put(unnamed.b.a(""), unnamed.b.a(""));
    this.replacements.put(unnamed.b.a(""), unnamed.b.a(""));
    this.replacements.put(unnamed.b.a(""), unnamed.b.a(""));
    this.replacements.put(unnamed.b.a(""), unnamed.b.a(""));
    this.replacements.put(unnamed.b.a(""), unnamed.b.a(""));
    this.replacements.put(unnamed.b.a(""), unnamed.b.a(""));
    this.replacements.put(unnamed.b.a(""), unnamed.b.a(""));
    this.replacements.put(unnamed.b.a(""), unnamed.b.a(""));
    this.replacements.put(unnamed.b.a(""), unnamed.b.a(""));
    this.replacements.put(unnamed.b.a(""), unnamed.b.a(""));
    this.replacements.put(unnamed.b.a(""), unnamed.b.a(""));
    this.replacements.put(unnamed.b.a(""), unnamed.b.a(""));
    this.replacements.put(unnamed.b.a(""), unnamed.b.a(""));
    this.replacements.put(unnamed.b.a(""), unnamed.b.a(""));
    this.replacements.put(unnamed.b.a(""), unnamed.b.a(""));
    this.replacements.put(unnamed.b.a(""), unnamed.b.a(""));
    this.replacements.put(unnamed.b.a(""), unnamed.b.a(""));
    this.replacements.put(unnamed.b.a(""), unnamed.b.a(""));
    this.replacements.put(unnamed.b.a(""), unnamed.b.a(""));
    this.replacements.put(unnamed.b.a(""), unnamed.b.a(""));
    this.replacements.put(unnamed.b.a(""), unnamed.b.a(""));
    this.replacements.put(unnamed.b.a(""), unnamed.b.a(""));
    this.replacements.put(unnamed.b.a(""), unnamed.b.a(""));
    this.replacements.put(unnamed.b.a(""), unnamed.b.a(""));
    this.replacements.put(unnamed.b.a(""), unnamed.b.a(""));
    this.replacements.put(unnamed.b.a(""), unnamed.b.a(""));
    this.replacements.put(unnamed.b.a(""), unnamed.b.a(""));
    this.replacements.put(unnamed.b.a(""), unnamed.b.a(""));
    this.replacements.put(unnamed.b.a(""), unnamed.b.a(""));
    this.replacements.put(unnamed.b.a(""), unnamed.b.a(""));
    this.replacements.put(unnamed.b.a(""), unnamed.b.a(""));
    this.replacements.put(unnamed.b.a(""), unnamed.b.a(""));
    this.replacements.put(unnamed.b.a(""), unnamed.b.a(""));
    this.replacements.put(unnamed.b.a(""), unnamed.b.a(""));
    this.replacements.put(unnamed.b.a(""), unnamed.b.a(""));
    this.replacements.put(unnamed.b.a(""), unnamed.b.a(""));
    this.replacements.put(unnamed.b.a(""), unnamed.b.a(""));
    this.replacements.put(unnamed.b.a(""), unnamed.b.a(""));
    this.replacements.put(unnamed.b.a(""), unnamed.b.a(""));
    this.replacements.put(unnamed.b.a(""), unnamed.b.a(""));
    this.replacements.put(unnamed.b.a(""), unnamed.b.a(""));
    this.replacements.put(unnamed.b.a(""), unnamed.b.a(""));
    this.replacements.put(unnamed.b.a(""), unnamed.b.a(""));
    this.replacements.put(unnamed.b.a(""), unnamed.b.a(""));
    this.replacements.put(unnamed.b.a(""), unnamed.b.a(""));
    this.replacements.put(unnamed.b.a(""), unnamed.b.a(""));
    this.replacements.put(unnamed.b.a(""), unnamed.b.a(""));
    this.replacements.put(unnamed.b.a(""), unnamed.b.a(""));
    this.replacements.put(unnamed.b.a(""), unnamed.b.a(""));
    this.replacements.put(unnamed.b.a(""), unnamed.b.a(""));
    this.replacements.put(unnamed.b.a(""), unnamed.b.a(""));
    this.replacements.put(unnamed.b.a(""), unnamed.b.a(""));
  }

  /**
   * Replacements are filled first; then each createStylesheet call compiles one file from the
   * container, and any failure aborts construction with the declared exception. The object cannot
   * render until initialize is called.
   */
  public XslRenderer(Container container)
    throws NullReferenceException, IOException, TransformerConfigurationException
  {
    initReplacements();
    this.listStylesheet = createStylesheet(container, unnamed.b.a(""));
    this.summaryStylesheet = createStylesheet(container, unnamed.b.a(""));
    this.singleStylesheet = createStylesheet(container, unnamed.b.a(""));
    createStylesheet(container, unnamed.b.a(""));
    this.navigationStylesheet = createStylesheet(container, unnamed.b.a(""));
    this.commentStylesheet = createStylesheet(container, unnamed.b.a(""));
    this.progressStylesheet = createStylesheet(container, unnamed.b.a(""));
    createStylesheet(container, unnamed.b.a(""));
  }

  // The names under which the page items call this renderer
  public void loadQuestion(IApplication app, IQuestion q, int pageId, boolean isFirst) throws IOException, ParserConfigurationException, JSONException, SAXException { initialize(app, q, pageId, isFirst); }
  /**
   * Both load names run initialize with the same arguments and behave identically.
   */
  public void loadPage(IApplication app, IQuestion q, int pageId, boolean isFirst) throws IOException, ParserConfigurationException, JSONException, SAXException { initialize(app, q, pageId, isFirst); }
  /**
   * Only index -1 yields values, as in getOptionValues.
   */
  public DistinctList<String> getListItems(int index, String name) { return getOptionValues(index, name); }
  public String getItemByName(String name) { return getAnswerByName(name); }
  public String getBannerItem(int index) { return getItemText(index); }
  public HashMap<String, String> getItems() { return getAnswerMap(); }
  /**
   * renderQuestions keeps matched nodes whole, while renderTemplateQuestions filters children out
   * of each matched node.
   */
  public String renderQuestions(DistinctList<Integer> indexes) { return getSelectedAnswer(indexes); }
  public String renderTemplateQuestions(List<Integer> indexes) { return getSelectedValues(indexes); }
  /**
   * Returns the comment text for the index, falling back to the default text.
   */
  public String renderCount(int index) { return getCommentText(index); }
  public String getItemHtml(int index) { return getAnswerText(index); }

  /**
   * Each renderer creates its own templates and model, which are exposed only through the getters
   * below.
   */
  private Template singleTemplate = new Template();
  private Template listTemplate = new Template();
  private Model model = new Model();
  public Template getSingleTemplate() { return singleTemplate; }
  public Template getListTemplate() { return listTemplate; }
  public Model getModel() { return model; }

  // The error texts of the page's question; a page is shown on ask while there are some
  public List<ILabel> getErrors()
  {
    // A null at any step, whether the element, its IQuestion or its errors, gives a new empty
    // list; otherwise the errors' items are returned as getItems gives them.
    if (question == null || question.getQuestion() == null || question.getQuestion().getErrors() == null)
      return new ArrayList<ILabel>();
    return question.getQuestion().getErrors().getItems();
  }

  // Rethrows any throwable without declaring it
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
  {
    // The cast to T is unchecked and erased, so the original throwable leaves unchanged; the
    // RuntimeException return type lets callers write throw sneakyThrow(e), so the compiler sees
    // the method end there.
    throw (T) thrown;
  }
}

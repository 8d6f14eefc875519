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
import java.util.AbstractList;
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

public class XslRenderer
{
  private IApplication application;
  private InterviewElement question;
  private NavigationFinder document;

  private HashMap<String, String> replacements = new HashMap();

  
  private XslTransformer listStylesheet;

  
  private XslTransformer summaryStylesheet;

  
  private XslTransformer singleStylesheet;

  
  private XslTransformer questionStylesheet;

  
  private XslTransformer commentStylesheet;

  
  private XslTransformer answerStylesheet;
  private ElementBase settings;
  private QuestionText context;

  private XmlNode applyStylesheet(String paramString, XslTransformer paramXslTransformer)
  {
    return transformXml(paramString, paramXslTransformer, "", "", "", "", "", "", true, true);
  }

  
  private XslTransformer createStylesheet(Container paramContainer, String paramString)
    throws NullReferenceException, IOException, TransformerConfigurationException
  {
    StreamSource localStreamSource = new StreamSource(new StringReader(TextLoader.loadText(paramContainer, paramString)));
    Transformer localTransformer = TransformerFactory.newInstance().newTransformer(localStreamSource);
    XslTransformer localXslTransformer = new XslTransformer();
    localXslTransformer.setTransformer(localTransformer);
    return localXslTransformer;
  }

  public static String readStream(InputStream paramInputStream) throws IOException
  {
    BufferedReader localBufferedReader = new BufferedReader(new InputStreamReader(paramInputStream));
    StringBuilder localStringBuilder = new StringBuilder();
    String str;
    while ((str = localBufferedReader.readLine()) != null)
    {
      localStringBuilder.append(str);
      localStringBuilder.append(unnamed.b.a(""));
    }
    localBufferedReader.close();
    return localStringBuilder.toString();
  }

  private String applyReplacements(String paramString)
  {
    String str1 = paramString;
    for (String str2 : CollectionUtils.toList(this.replacements.keySet())) {
      str1 = str1.replace(str2, this.replacements.get(str2));
    }
    return str1;
  }

  public DistinctList<String> getOptionValues(int paramInt, String paramString)
  {
    if (paramInt == -1) {
      return getValues();
    }
    return new DistinctList();
  }

  public XmlNode getNodeTree()
  {
    return getQuestion().getDocument().getRootElement().selectSingleNode(unnamed.b.a(""));
  }

  // Runs the stylesheet over the XML, writes the result to a cache file and parses it back
  public XmlNode transformXml(String paramString1, XslTransformer paramXslTransformer, String paramString2, String paramString3, String paramString4, String paramString5, String paramString6, String paramString7, boolean paramBoolean1, boolean paramBoolean2)
  {
    try
    {
      if (StringUtils.isEmpty(paramString1)) {
        return null;
      }      
      String str1 = paramString1;
      StreamSource localStreamSource = new StreamSource(new StringReader(str1));      
      Transformer localTransformer = paramXslTransformer.getTransformer();
      localTransformer.setParameter(unnamed.b.a(""), paramString2);
      localTransformer.setParameter(unnamed.b.a(""), paramString3);
      localTransformer.setParameter(unnamed.b.a(""), paramString4);
      localTransformer.setParameter(unnamed.b.a(""), paramString5);
      localTransformer.setParameter(unnamed.b.a(""), paramString6);
      localTransformer.setParameter(unnamed.b.a(""), paramBoolean1 ? unnamed.b.a("") : unnamed.b.a(""));
      localTransformer.setParameter(unnamed.b.a(""), paramBoolean2 ? unnamed.b.a("") : unnamed.b.a(""));
      localTransformer.setParameter(unnamed.b.a(""), StringUtils.isEmpty(paramString7) ? "" : paramString7);
      
      File localFile = new File(WebApplication.getAppContext().getCacheDir() + File.separator + unnamed.b.a(""));
      try
      {
        localFile.createNewFile();
      }
      catch (IOException localIOException)
      {
        localIOException.printStackTrace();
      }
      localTransformer.transform(localStreamSource, new StreamResult(localFile));
      DocumentNode localDocumentNode = new DocumentNode();
      localDocumentNode.loadXml(readStream(new FileInputStream(localFile)));
      return localDocumentNode.getRootElement();
    }
    
    catch (Throwable localThrowable) {
      throw sneakyThrow(localThrowable);
    }
  }


  public String getItemText(int paramInt)
  {
    if (getNodeTree().getChildNodes().size() > paramInt) {
      return WebApplication.htmlDecode(transformText(getNodeTree().getChildNodes().get(paramInt).getOuterXml(), this.listStylesheet, "", unnamed.b.a(""), "", "", "", ""));
    }
    return "";
  }

  public String getSelectedAnswer(DistinctList<Integer> paramDistinctList)
  {
    String str1 = "";
    XmlNode localXmlNode1;
    if (paramDistinctList.size() == 1) {
      localXmlNode1 = getSelectionRoot().selectSingleNode(unnamed.b.a("")).selectNodes(unnamed.b.a("")).get(paramDistinctList.get(0).intValue());
    } else {
      localXmlNode1 = getSelectionRoot().getChildNodes().get(0);
    }
    XmlNodes localXmlNodes = localXmlNode1.selectNodes(unnamed.b.a(""));
    if ((localXmlNodes == null) || (localXmlNodes.size() == 0))
    {
      for (Iterator localIterator = localXmlNode1.iterator(); localIterator.hasNext();)
      {
        XmlNode localXmlNode2 = (XmlNode)localIterator.next();
        if ((!StringUtils.equals(localXmlNode2.getName(), unnamed.b.a(""))) && (!StringUtils.equals(localXmlNode2.getName(), unnamed.b.a(""))) && (!StringUtils.equals(localXmlNode2
                .getName(), unnamed.b.a(""))))
        {
          str1 = str1 + localXmlNode2.getOuterXml();
        }
      }
      if ((!StringUtils.isEmpty(str1)) && (!str1.startsWith(unnamed.b.a("")))) {
        str1 = unnamed.b.a("") + str1 + unnamed.b.a("");
      }
    }
    else {
      for (Iterator localIterator = localXmlNodes.iterator(); localIterator.hasNext();)
      {
        XmlNode localXmlNode2 = (XmlNode)localIterator.next();
        str1 = str1 + localXmlNode2.getOuterXml();
      }
      if ((!StringUtils.isEmpty(str1)) && (!str1.startsWith(unnamed.b.a("")))) {
        str1 = unnamed.b.a("") + str1 + unnamed.b.a("");
      }
    }
    return WebApplication.htmlDecode(transformText(str1, this.summaryStylesheet, "", "", "", "", "", ""));
  }

  public String renderAnswer(NavigationAction paramNavigationAction)
  {
    getDocument().textFor(paramNavigationAction);
    String str = applyReplacements(getDocument().getXml().toString());
    return WebApplication.htmlDecode(transformText(str, this.questionStylesheet, "", "", "", "", "", ""));
  }

  public String getAnswerByName(String paramString)
  {
    for (Iterator localIterator = getNodeTree().getChildNodes().iterator(); localIterator.hasNext();)
    {
      XmlNode localXmlNode1 = (XmlNode)localIterator.next();
      if ((localXmlNode1.getAttributes().getNamedItem(unnamed.b.a("")) != null) &&
        (StringUtils.equals(localXmlNode1.getAttributes().getNamedItem(unnamed.b.a("")).getValue().toLowerCase(), paramString
        .toLowerCase())))
      {
        return WebApplication.htmlDecode(transformText(localXmlNode1.getOuterXml(), this.listStylesheet, "", unnamed.b.a(""), "", "", "", ""));
      }
    }
    XmlNode localXmlNode2 = getNodeTree().selectSingleNode(String.format(StringUtils.normalize(unnamed.b.a("")), new Object[] {

        paramString.toLowerCase() }));
    if (localXmlNode2 == null) {
      return "";
    }      
    String str = transformText(localXmlNode2.getOuterXml(), this.listStylesheet, "", unnamed.b.a(""), "", "", "", "");
    return WebApplication.htmlDecode(str);
  }

  public String transformText(String paramString1, XslTransformer paramXslTransformer, String paramString2, String paramString3, String paramString4, String paramString5, String paramString6, String paramString7)
  {
    return transformToString(paramString1, paramXslTransformer, paramString2, paramString3, paramString4, paramString5, paramString6, paramString7, true, true);
  }

  public String getSelectedValues(List<Integer> paramList)
  {
    String str2 = "";
    XmlNode localXmlNode;
    if (paramList.size() == 1) {
      localXmlNode = getSelectionRoot().selectSingleNode(unnamed.b.a("")).selectNodes(unnamed.b.a("")).get(paramList.get(0).intValue());
    } else {
      localXmlNode = getSelectionRoot().getChildNodes().get(0);
    }
    XmlNodes localXmlNodes = localXmlNode.selectNodes(unnamed.b.a(""));
    if ((localXmlNodes != null) && (localXmlNodes.size() != 0))
    {
      Iterator localIterator2 = localXmlNodes.iterator();
      while (localIterator2.hasNext()) {
        XmlNode localXmlNode1 = (XmlNode)localIterator2.next();
        Iterator localIterator3 = localXmlNode1.getChildNodes().iterator();
        String str3 = "";
        while (localIterator3.hasNext())
        {
          XmlNode localXmlNode2 = (XmlNode)localIterator3.next();
          if ((!localXmlNode2.getName().equals(unnamed.b.a(""))) && (!localXmlNode2.getName().equals(unnamed.b.a(""))) && (!localXmlNode2
                  .getName().equals(unnamed.b.a(""))))
          {
            str3 = str3 + localXmlNode2.getOuterXml();
          }
        }
        str2 = str2 + localXmlNode1.getOuterXml().replace(localXmlNode1.getInnerXml(), str3);
      }

      if ((!str2.isEmpty()) && (!str2.startsWith(unnamed.b.a("")))) {
        str2 = unnamed.b.a("") + str2 + unnamed.b.a("");
      }
    }
    else
    {
      Iterator localIterator1 = localXmlNode.iterator();
      while (localIterator1.hasNext()) {
        XmlNode localXmlNode1 = (XmlNode)localIterator1.next();
        if ((!localXmlNode1.getName().equals(unnamed.b.a(""))) && (!localXmlNode1.getName().equals(unnamed.b.a(""))) && (!localXmlNode1.getName().equals(unnamed.b.a(""))))
        {
          str2 = str2 + localXmlNode1.getOuterXml();
        }
      }
      if ((!str2.isEmpty()) && (!str2.startsWith(unnamed.b.a("")))) {
        str2 = unnamed.b.a("") + str2 + unnamed.b.a("");
      }
    }
    return WebApplication.htmlDecode(transformText(str2, this.summaryStylesheet, "", "", "", "", "", ""));
  }

  public String renderSummary(boolean paramBoolean1, boolean paramBoolean2, String paramString1, String paramString2, String paramString3, String paramString4)
  {
    String str = applyReplacements(getQuestion().getXml().toString());
    return WebApplication.htmlDecode(transformToString(str, this.answerStylesheet, "", "", paramString1, paramString2, paramString3, StringUtils
      .isEmpty(paramString4) ? unnamed.b.a("") : paramString4, paramBoolean1, paramBoolean2));
  }

  public void initialize(IApplication paramIApplication, IQuestion paramIQuestion, int paramInt, boolean paramBoolean) throws IOException, ParserConfigurationException, JSONException, SAXException
  {
    this.application = paramIApplication;
    setQuestion(new InterviewElement(
      this.application.getInterview(), paramIQuestion, paramInt, paramBoolean));
    getQuestion().setDocument(new DocumentNode());
    
    getQuestion().getDocument().loadXml(applyReplacements(getQuestion().getXml().toString()));
    setContext(new QuestionText(getQuestion().getDocument(), unnamed.b.a("")));
    
    onContextChanged(new QuestionText(
      getQuestion().getDocument(), unnamed.b.a("")));
    
    setDocument(new NavigationFinder(getQuestion().getDocument()));
  }

  public void onContextChanged(QuestionText paramQuestionText) {}

  public void setDocument(NavigationFinder paramNavigationFinder)
  {
    this.document = paramNavigationFinder;
  }

  public void setQuestion(InterviewElement paramInterviewElement)
  {
    this.question = paramInterviewElement;
  }

  public String getAnswerText(int paramInt)
  {
    getSelectionRoot();
    String str1 = "";
    XmlNode localXmlNode1;
    if (paramInt != -1) {
      localXmlNode1 = getSelectionRoot().selectSingleNode(unnamed.b.a("")).selectNodes(unnamed.b.a("")).get(paramInt);
    } else {
      localXmlNode1 = getSelectionRoot().getChildNodes().get(0);
    }
    for (Iterator localIterator = localXmlNode1.iterator(); localIterator.hasNext();)
    {
      XmlNode localXmlNode2 = (XmlNode)localIterator.next();
      if (StringUtils.equals(localXmlNode2.getName(), unnamed.b.a(""))) {
        str1 = str1 + localXmlNode2.getOuterXml();
      }
    }
    if (!StringUtils.isEmpty(str1)) {
      str1 = unnamed.b.a("") + str1 + unnamed.b.a("");
    }
    return WebApplication.htmlDecode(transformText(str1, this.summaryStylesheet, "", "", "", "", "", ""));
  }

  public String transformToString(String paramString1, XslTransformer paramXslTransformer, String paramString2, String paramString3, String paramString4, String paramString5, String paramString6, String paramString7, boolean paramBoolean1, boolean paramBoolean2)
  {
    XmlNode localXmlNode = transformXml(paramString1, paramXslTransformer, paramString2, paramString3, paramString4, paramString5, paramString6, paramString7, paramBoolean1, paramBoolean2);
    if (localXmlNode == null) {
      return "";
    }
    return localXmlNode
      .getInnerXml().replace(unnamed.b.a(""), unnamed.b.a(""));
  }

  public void setContext(QuestionText paramQuestionText)
  {
    this.context = paramQuestionText;
  }

  public String getCommentText(int paramInt)
  {
    if (paramInt == -1) {
      return getDefaultText();
    }
    XmlNode localXmlNode = getSelectionRoot().getChildNodes().get(0).getChildNodes().get(0);
    if (localXmlNode == null) {
      return getDefaultText();
    }
    if (!StringUtils.equals(localXmlNode.getName(), unnamed.b.a(""))) {
      localXmlNode = localXmlNode.getChildNodes().get(paramInt);
    }
    if (localXmlNode == null) {
      return getDefaultText();
    }
    localXmlNode = localXmlNode.selectSingleNode(unnamed.b.a(""));
    if (localXmlNode == null) {
      return getDefaultText();
    }
    return transformText(localXmlNode.getOuterXml(), this.commentStylesheet, "", unnamed.b.a(""), "", "", "", "");
  }

  public HashMap<String, String> getAnswerMap()
  {
    HashMap localHashMap = new HashMap();
    Iterator localIterator = getNodeTree().getChildNodes().iterator();
    while (localIterator.hasNext())
    {
      XmlNode localXmlNode = (XmlNode)localIterator.next();
      localHashMap.put(localXmlNode.getAttributes().getNamedItem(unnamed.b.a("")).getValue().toLowerCase(), 
        WebApplication.htmlDecode(
        transformText(localXmlNode.getOuterXml(), this.listStylesheet, "", unnamed.b.a(""), "", "", "", "")));
    }

    return localHashMap;
  }

  public XmlNode getTransformedNode()
  {
    String str = applyReplacements(getQuestion().getXml().toString());
    return applyStylesheet(str, this.singleStylesheet);
  }

  public QuestionText getContext()
  {
    return this.context;
  }

  public String getDefaultText()
  {
    String str = applyReplacements(getContext().getXml().toString());
    return transformText(str, this.commentStylesheet, "", unnamed.b.a(""), "", "", "", "");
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
    DistinctList localDistinctList = new DistinctList();
    String str = unnamed.b.a("");
    AbstractList localAbstractList = getSelectionRoot().selectNodes(str);
    if (localAbstractList == null) {
      return localDistinctList;
    }
    for (XmlNode localXmlNode : (AbstractList<XmlNode>) localAbstractList) {
      localDistinctList.Add(WebApplication.htmlDecode(
        transformText(localXmlNode.getOuterXml(), this.listStylesheet, "", unnamed.b.a(""), "", "", "", "")));
    }

    return localDistinctList;
  }

  public XmlNode getSelectionRoot()
  {
    return getQuestion().getDocument().getRootElement().selectSingleNode(unnamed.b.a(""));
  }

  public ElementBase getSettings()
  {
    return this.settings;
  }

  // Fills the text replacements applied to the XML before each transform
  public void initReplacements()
  {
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

  public XslRenderer(Container paramContainer)
    throws NullReferenceException, IOException, TransformerConfigurationException
  {
    initReplacements();
    this.listStylesheet = createStylesheet(paramContainer, unnamed.b.a(""));
    this.summaryStylesheet = createStylesheet(paramContainer, unnamed.b.a(""));
    this.singleStylesheet = createStylesheet(paramContainer, unnamed.b.a(""));
    createStylesheet(paramContainer, unnamed.b.a(""));
    this.questionStylesheet = createStylesheet(paramContainer, unnamed.b.a(""));
    this.commentStylesheet = createStylesheet(paramContainer, unnamed.b.a(""));
    this.answerStylesheet = createStylesheet(paramContainer, unnamed.b.a(""));
    createStylesheet(paramContainer, unnamed.b.a(""));
  }

  // The names under which the page items call this renderer
  public void loadQuestion(IApplication app, IQuestion q, int pageId, boolean isFirst) throws IOException, ParserConfigurationException, JSONException, SAXException { initialize(app, q, pageId, isFirst); }
  public void loadPage(IApplication app, IQuestion q, int pageId, boolean isFirst) throws IOException, ParserConfigurationException, JSONException, SAXException { initialize(app, q, pageId, isFirst); }
  public DistinctList<String> getListItems(int index, String name) { return getOptionValues(index, name); }
  public String getItemByName(String name) { return getAnswerByName(name); }
  public String getBannerItem(int index) { return getItemText(index); }
  public HashMap<String, String> getItems() { return getAnswerMap(); }
  public String renderNavigation(NavigationAction action) { return renderAnswer(action); }
  public String renderProgress(boolean b1, boolean b2, String s1, String s2, String s3, String s4) { return renderSummary(b1, b2, s1, s2, s3, s4); }
  public String renderQuestions(DistinctList<Integer> indexes) { return getSelectedAnswer(indexes); }
  public String renderTemplateQuestions(List<Integer> indexes) { return getSelectedValues(indexes); }
  public String renderCount(int index) { return getCommentText(index); }
  public String getItemHtml(int index) { return getAnswerText(index); }

  private Template singleTemplate = new Template();
  private Template listTemplate = new Template();
  private Model model = new Model();
  public Template getSingleTemplate() { return singleTemplate; }
  public Template getListTemplate() { return listTemplate; }
  public Model getModel() { return model; }

  // The error texts of the page's question; a page is shown on ask while there are some
  public List<ILabel> getErrors()
  {
    if (question == null || question.getQuestion() == null || question.getQuestion().getErrors() == null)
      return new ArrayList<ILabel>();
    return question.getQuestion().getErrors().getItems();
  }

  // Rethrows any throwable without declaring it
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable paramThrowable) throws T
  {
    throw (T) paramThrowable;
  }
}

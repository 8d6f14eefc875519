/*
 * Turns a template string into a tree of page nodes and renders that tree to a response.
 * parseTemplate loads the string as an XML document, clears the target's children and hands the
 * root element to attachNode. attachNode builds a node through createNode, then either adds it to
 * its parent's children or registers it on the interview flow as a group, and recurses through
 * addChildren. createNode picks the node class from the lower-cased tag name and, for some tags,
 * calls parse again on a template from the page's view factory, so parse, parseTemplate,
 * attachNode and createNode are mutually recursive. A FormNode itself is a plain container whose
 * render and toString walk its children in order.
 */
package app.interview.flow;

import OnePoint.Runtime.Common.Helpers.ISkeletonCollection;
import OnePoint.Runtime.Common.IOM.IQuestion;
import OnePoint.Runtime.Common.QuestionTypes;
import OnePoint.Runtime.IResponse;

import app.util.StringUtils;
import app.html.page.BlankItem;
import app.html.page.DefaultPage;
import app.html.page.HtmlElement;
import app.html.page.ItemGroup;
import app.html.page.NavigationItem;
import app.html.page.ProgressItem;
import app.html.page.QuestionItem;
import app.html.page.SectionItem;
import app.html.page.TemplatePage;
import app.html.page.ValueItem;
import app.interview.player.MarkupWriter;
import app.interview.template.TemplateType;
import app.xml.DocumentNode;
import app.xml.XmlNode;
import response.element.ElementNode;

import android.annotation.SuppressLint;

import java.io.IOException;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.util.Calendar;

import javax.xml.parsers.ParserConfigurationException;

import org.json.JSONException;
import org.xml.sax.SAXException;

/**
 * Container node holding a child list, a parent, the interview flow it belongs to and optional
 * query-string data taken from its XML element.
 */
public class FormNode implements PageNode {
	//Contructors
	public FormNode(){
		// The child list is created first so getChildren is non-null for every constructed node.
		setChildren(new NodeList());
		setParent((PageNode)null);		
	}
	public FormNode(PageNode parent){
		this();
		setParent(parent);
		// The flow is inherited from the parent, so a null parent throws NullPointerException
		// here.
		setPage(parent.getPage());
	}
	protected FormNode(PageNode parent,QueryString node){
		this(parent);
		setNode(node);
	}
	//Instance Vars
	private InterviewFlow activePage;
	private NodeList children;
	private String name;
	private PageNode parent;	
	private QueryString node;
	/**
	 * Parses a template below the active page and returns its first node.
	 */
	public static PageNode parse(PageNode page,String extra, PageNode oldNode) throws IOException, ParserConfigurationException, JSONException, SAXException{
		InterviewFlow activePage = page.getPage();
		FormNode parent = new FormNode(activePage);
		parseTemplate(parent, extra,oldNode);
		PageNode result = parent.getChildren().get(0);
		return result;
	}
	/**
	 * Chooses the node class from the tag name. A non-null oldNode makes several branches reuse
	 * it, or build a simple item, instead of expanding another template. A null oldNode lets
	 * question, banner and navigation-bar tags parse their own templates recursively.
	 */
	protected static PageNode createNode(PageNode root, boolean isXML, XmlNode node,QueryString data, PageNode oldNode) throws IOException, ParserConfigurationException, JSONException, SAXException{
		PageNode result = null;
		String tagName = tagName(node);
		// Question branch: with no oldNode and a first question of page type, the page question
		// and each of its sub-questions get their own parsed question template.
		if (tagName.equals(unnamed.XorStringDecoder.decodeXor(""))){
			if (oldNode != null)
				result = new QuestionItem(root,data);
			else if (root.getPage().getQuestions().get___idx(0).getQuestionType() == QuestionTypes.qtPage) {
				result = new FormNode(root);
				// The page-level item uses index -1, while sub-question items take 0, 1, 2 and so
				// on from counter, so three sub-questions get indices 0, 1 and 2.
				QuestionItem item = new QuestionItem(root,data,root.getPage().getQuestions().get___idx(0),-1);
				// Passing the item as oldNode makes question tags inside the nested template build
				// a fresh QuestionItem instead of re-entering this branch, which stops the
				// question template from expanding itself again.
				result.getChildren().Add(parse(root,root.getPage().getViewFactory().getTemplate(
						TemplateType.Question, root.getPage().getQuestions().get___idx(0).getQuestionTemplate()),item));
				ISkeletonCollection col = root.getPage().getQuestions().get___idx(0).getItem();
				int counter = 0;
				for (int i = 0; i < col.getCount(); i++) {
					IQuestion child = (IQuestion)col.get___idx(i);
					QuestionItem childItem = new QuestionItem(item,data,child,counter++);
					item.getChildren().Add(parse(item,root.getPage().getViewFactory().getTemplate(
							TemplateType.Question, child.getQuestionTemplate()),childItem));
				}
			} else {
				QuestionItem item = new QuestionItem(root,data);
				// When getQuestionIndex returns -2, an empty FormNode is used and no question
				// template is parsed.
				if (item.getQuestionIndex() != -2)
					result = parse(root, root.getPage().getViewFactory().getTemplate(TemplateType.Question, item.getQuestion().getQuestionTemplate()),item);
				else result = new FormNode(root);
			}
		} else if (tagName.equals(unnamed.XorStringDecoder.decodeXor(""))) {
			// Banner branch: reuses oldNode when given. Otherwise, if a view factory exists, it
			// parses the first question's Banner template with a new ItemGroup as oldNode, or else
			// uses the ItemGroup directly.
			if (oldNode != null)
				result = oldNode;
			else {
				if (root.getPage().getViewFactory() != null)
					result = parse(root, root.getPage().getViewFactory().
						getTemplate(TemplateType.Banner,root.getPage().getQuestions().get___idx(0).getBannerTemplate()),
						new ItemGroup(root, isXML, data));
				else result = new ItemGroup(root,isXML,data);
			}
		} else if (tagName.equals(unnamed.XorStringDecoder.decodeXor("")))
			result = new NavigationItem(root, data);
		else if (tagName.equals(unnamed.XorStringDecoder.decodeXor("")))
		{
			// Navigation-bar branch, following the banner pattern with the NavBar template and a
			// BlankItem.
			if (oldNode != null)
				result = oldNode;
			else
			{
				if (root.getPage().getViewFactory() != null)
					result = parse(root,root.getPage().getViewFactory().getTemplate(TemplateType.NavBar,root.getPage().getQuestions().get___idx(0).getNavBarTemplate()), new BlankItem(root,data));
				else result = new BlankItem(root,data);
			}
		}
		else if (tagName.equals(unnamed.XorStringDecoder.decodeXor("")))
			result = new ProgressItem(root, data);
		else if (tagName.equals(unnamed.XorStringDecoder.decodeXor("")))
			result = new SectionItem(root, data);
		else if (tagName.equals(unnamed.XorStringDecoder.decodeXor("")))
			result = new ValueItem(root, root.getPage().getQuestions().get___idx(0).getQuestionName());
		else if (tagName.equals(unnamed.XorStringDecoder.decodeXor("")))
			result = new DefaultPage(root);
		else if (tagName.equals(unnamed.XorStringDecoder.decodeXor("")) ||
				 tagName.equals(unnamed.XorStringDecoder.decodeXor("")))
			result = new HtmlElement(root,data);
		else if (tagName.equals(unnamed.XorStringDecoder.decodeXor("")))
			result = new TemplatePage(root, data, node);
		else if (tagName.equals(unnamed.XorStringDecoder.decodeXor(""))) {
			// This tag and every unrecognised tag become an ElementNode wrapping the raw XML node,
			// which attachNode later fills from the node's children.
			result = new ElementNode(root,node);
		}
		else 
			result = new ElementNode(root,node);
		return result;
	}

	/**
	 * Per-node data combines the element's attributes with its text content.
	 */
	protected static QueryString createNodeData(XmlNode node) throws UnsupportedEncodingException {
			return new QueryString(node.attributes(), node.text());
	}
	/**
	 * Parses with no oldNode, so every template-backed tag is fully expanded.
	 */
	public static void parseString(PageNode root,String templateString) throws IOException, ParserConfigurationException, JSONException, SAXException {
		parseTemplate(root, templateString, null);
	}
	/**
	 * Each XML child is attached to root in document order, passing along the same isXML flag and
	 * oldNode.
	 */
	public static void addChildren(PageNode root,boolean isXML,XmlNode parent, PageNode oldNode) throws IOException, ParserConfigurationException, JSONException, SAXException {
		//This routine cascades to children being attached to the root via an attach method.
		for (XmlNode node : parent.children())
			attachNode(root,isXML,node, oldNode);
	}
	/**
	 * Lower-cased with the default locale, so tag comparisons ignore case.
	 */
	protected static String tagName(XmlNode node){
		return node.name().toLowerCase();
	}
	/**
	 * Parses a template string into the children of the given page node.
	 * @param page
	 * @param rawTemplate
	 * @param oldNode
	 * @throws IOException
	 * @throws ParserConfigurationException 
	 * @throws JSONException 
	 * @throws SAXException 
	 */
	@SuppressLint("DefaultLocale")
	public static void parseTemplate(PageNode page, String rawTemplate,PageNode oldNode) throws IOException, ParserConfigurationException, JSONException, SAXException {
		if( app.web.WebApplication.isDebugEnabled() ) {
			unnamed.XorStringDecoder.decodeXor("");
			new StringBuilder().insert(0,unnamed.XorStringDecoder.decodeXor("")).append( rawTemplate).toString();
		}
		// The trimmed, lower-cased template is tested for a fixed prefix. The resulting flag is
		// passed to every node attached below, including each ItemGroup.
		Boolean isXML = StringUtils.trim(rawTemplate, null).toLowerCase().startsWith(unnamed.XorStringDecoder.decodeXor(""));
		StringReader reader = new StringReader(rawTemplate);
		DocumentNode doc = new DocumentNode();
		doc.load(reader);
		// Clearing first makes a re-parse replace the page's children rather than append to them.
		page.getChildren().clear();
		//Attach whats in here.
		XmlNode node = doc.getRootElement();
		// Only the root element is attached here; its descendants are reached through addChildren
		// inside attachNode.
		attachNode(page, isXML, node,oldNode);
	}
	
	/**
	 * Creates the node, then routes it. Some tags register it on the flow as a group, and a
	 * pending group is kept out of root's children. Some nodes go to the entry group, and
	 * everything else is appended to root.
	 */
	protected static void attachNode(PageNode root, boolean isXML,XmlNode node, PageNode oldNode) throws IOException, ParserConfigurationException, JSONException, SAXException {
		String tagName = tagName(node);
		QueryString data = createNodeData(node) ;
		PageNode pNode = createNode(root, isXML, node,data, oldNode);
		Boolean addNode = true;
		//Check for custom handling
		if (tagName.equals(unnamed.XorStringDecoder.decodeXor(""))) {
			// The pending group is stored on the flow only and never becomes a child of root.
			root.getPage().setPendingGroup(pNode);
			addNode = false;
		}
		else if (tagName.equals(unnamed.XorStringDecoder.decodeXor("")))
			root.getPage().setCurrentGroup(pNode);
		else if (tagName.equals(unnamed.XorStringDecoder.decodeXor("")))
			root.getPage().setRootGroup(pNode);
		else if (tagName.equals(unnamed.XorStringDecoder.decodeXor("")))
			root.getPage().setEntryGroup(pNode);
		else if ((tagName.equals(unnamed.XorStringDecoder.decodeXor("")) || tagName.equals(unnamed.XorStringDecoder.decodeXor("")))
				? StringUtils.contains(((HtmlElement)pNode).getOpenTag().toLowerCase(),unnamed.XorStringDecoder.decodeXor(""))
				: (tagName.equals(unnamed.XorStringDecoder.decodeXor("")) && ((TemplatePage)pNode).isEnabled())){
			// Receives an HtmlElement whose lower-cased open tag contains a fixed marker, or an
			// enabled TemplatePage. These go into the flow's entry group instead of root, which
			// relies on an entry group having been registered earlier. The casts hold because
			// createNode maps those same tag names to HtmlElement and TemplatePage.
			root.getPage().getEntryGroup().getChildren().add(pNode);
			addNode = false;
		}
		if (addNode)
			root.getChildren().add(pNode);
		StringUtils.contains(tagName.toLowerCase(),unnamed.XorStringDecoder.decodeXor(""));
		// Children are attached under pNode, not root. This recursion only happens for ElementNode
		// results or tags containing a fixed substring, and only when the XML node has children.
		if ((pNode instanceof ElementNode || StringUtils.contains(tagName.toLowerCase(),unnamed.XorStringDecoder.decodeXor("")))
				&& node.children().size() > 0)
			addChildren(pNode, isXML, node, oldNode);
	}
	/**
	 * Renders all child elements in the list of the node
	 * @param response
	 */
	@Override
	public void render(IResponse response){
		// A null or empty child list renders nothing. Otherwise children render in insertion
		// order.
		if (getChildren() != null && getChildren().size() > 0){
			for (PageNode node : getChildren()){
				node.render(response);	
			}
		}
	}
	@Override
	public NodeList getChildren() {
		return children;
	}
	protected void onText(String text) {
		
	}
	@Override
	public void setParent(PageNode parent) {
		this.parent = parent;
	}	
	public void setPage(InterviewFlow page){
		this.activePage = page;
	}
	public void setNode(QueryString node) {
		this.node = node;
	}
	@Override
	public void setChildren(NodeList children) {
		this.children = children;
	}
	public QueryString getNode() {
		return node;
	}
	@Override
	public void setName(String name) {
		this.name = name;
	}
	@Override
	public String getName() {
		return this.name;
	}
	public void onLabel(String text) {

	}
	/**
	 * Builds a copy with the same parent and node data, which also copies the flow from the
	 * parent, then clones each child recursively. Every child must be a FormNode or the cast
	 * throws ClassCastException. Checked exceptions are wrapped in RuntimeException, and runtime
	 * exceptions pass through unchanged.
	 */
	@Override
	public Object clone(){
		try{
			FormNode result = new FormNode(getParent(),getNode());
			for (PageNode node : getChildren())
				result.getChildren().add((PageNode)((FormNode)node).clone());			
			return result;
		}catch(RuntimeException e1){
			throw e1;
		}catch(Exception e){
			throw new RuntimeException(e);
		}
	}
	public PageNode getParent() {
		return parent;
	}
	@Override
	public InterviewFlow getPage() {
		return activePage;
	}
	@Override
	public String toString(){
		// Renders the whole subtree into a MarkupWriter and returns the collected markup, wrapping
		// checked exceptions as in clone.
		try{
			MarkupWriter page = new MarkupWriter();
			render(page);
			return page.toString();
		}catch (RuntimeException e1) {
			throw e1;
		}catch (Exception e2) {
			throw new RuntimeException(e2);
		}
		
	}
}

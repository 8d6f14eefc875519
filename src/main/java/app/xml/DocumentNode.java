/*
 * Wraps a DOM Document. It either builds an empty document or parses XML from a stream, reader or
 * string into a new tree, which replaces whatever node the wrapper held. Serialization writes only
 * the document's children. getRootElement hands out the top element as an ElementNode. The loaders
 * differ in namespace awareness.
 */
package app.xml;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.util.logging.Logger;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.DOMImplementation;
import org.w3c.dom.Document;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

import app.web.WebApplication;

public class DocumentNode extends XmlNode {

    static {
        Logger logger = Logger.getLogger(DocumentNode.class.getName());
    }
    public DocumentNode() {

        try {

            // A checked ParserConfigurationException from the factory is rethrown unchecked by
            // sneakyThrow below.
            DocumentBuilder db = DocumentBuilderFactory.newInstance()
                    .newDocumentBuilder();

            DOMImplementation domImpl = db.getDOMImplementation();

            // A null namespace, name and doctype give a document with no root element.
            setNode(domImpl.createDocument(null, null, null));


        } catch (java.lang.Throwable $ex) {
            lombok.Lombok.sneakyThrow($ex);
        }
    }

    public DocumentNode(Document doc) {
        setNode(doc);
    }

    public void load(InputStream is) throws IOException, ParserConfigurationException, SAXException {

        // Stream loading defaults to namespace-aware parsing.
        load(is, true);
    }

    public void load(InputStream is, boolean namespaceAware) throws IOException, ParserConfigurationException, SAXException {

        DocumentBuilderFactory dbf = javax.xml.parsers.DocumentBuilderFactory.newInstance();

        dbf.setNamespaceAware(namespaceAware);


        // A parse error surfaces as SAXException and leaves the previously held node in place,
        // because setNode runs only after parse returns.
        setNode(dbf.newDocumentBuilder().parse(is));
    }
    public void load(StringReader strml) throws IOException, ParserConfigurationException, SAXException {

        DocumentBuilderFactory dbf = javax.xml.parsers.DocumentBuilderFactory.newInstance();

        // Unlike loadXml, this reader path always parses namespace-aware.
        dbf.setNamespaceAware(true);


        setNode(dbf.newDocumentBuilder().parse(new InputSource(strml)));
    }

    /**
     * Writes each child in document order and emits no XML declaration. A processing instruction
     * is wrapped as a plain XmlNode, which writes nothing.
     */
    @Override
    protected void appendXml(StringBuffer sb) {

        for (XmlNode node : children()) {

            node.appendXml(sb);
        }
    }

    public void loadXml(String xml) throws IOException, ParserConfigurationException, SAXException {
        if(WebApplication.isDebugEnabled())
        {
                            String message = "loadXml >> " + xml;
        }

        DocumentBuilderFactory dbf = javax.xml.parsers.DocumentBuilderFactory.newInstance();
        // Parses namespace-unaware, unlike load(StringReader), which parses the same text
        // namespace-aware.
        dbf.setNamespaceAware(false);
        DocumentBuilder db = dbf.newDocumentBuilder();

        StringReader strml = new StringReader(xml);
        setNode(db.parse(new InputSource(strml)));
    }

    public ElementNode getRoot() { return getRootElement(); }

    public ElementNode getRootElement() {
        // A document from the no-arg constructor has no document element, so this wraps null. The
        // cast relies on the held node being a Document, which every constructor and loader sets.
        return new ElementNode(((Document)getNode()).getDocumentElement());
    }

}

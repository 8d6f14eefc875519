/*
 * Intermediate node type for elements. It adds nothing to XmlNode and leaves the node unset.
 */
package app.xml;

public class ContainerNode extends XmlNode {

    public ContainerNode() {

    }
}

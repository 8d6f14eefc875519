/*
 * Keyed by quota name, a CollectionObject of IQuota that hands out XmlQuota objects by name
 * through Quotas, get___idx and getQuotas.
 */
package OnePoint.Runtime.Common;

import OnePoint.Runtime.Common.Helpers.CollectionObject;
import OnePoint.Runtime.Helpers.ScriptReader;

import app.collections.Iterated;
import app.xml.DocumentNode;

import java.io.ByteArrayOutputStream;

public class XmlQuotas extends CollectionObject<String, IQuota> implements IQuotas {

    private final DocumentNode xmlDoc = new DocumentNode();

    private String __XmlFile;


    public XmlQuotas(String xmlFile){

    }

    public  Iterated GetEnumerator() {
        // The cast requires the inherited enumerator to be an Iterated, else a ClassCastException
        // is thrown here.
        return (Iterated)super.getEnumerator();
    }

  /**
       Returns a quota object for the given name
  */
    public IQuota Quotas(String name) {
        // A new XmlQuota is built on every call, so two lookups with the same name return distinct
        // objects.
        return new XmlQuota(name);
    }

    @Override
    public void deserialize(ScriptReader reader) {

    }

    public IQuota getQuotas() {
        return new XmlQuota("");
    }

    public String getXmlFile() {
        return "";
    }



    @Override
    public IQuota get___idx(String idx) {
        return new XmlQuota(idx);
    }


    @Override
    public void save() {

    }

    @Override
    public byte[] serialize() {
        ByteArrayOutputStream outStream = new ByteArrayOutputStream();

        return outStream.toByteArray();
    }



    public void setXmlFile(String value) {

    }
}

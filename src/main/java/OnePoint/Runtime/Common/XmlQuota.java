/*
 * Represents one named quota through the IQuota interface; the name is set by the constructor, may
 * be replaced with setName, and getName returns it.
 */
package OnePoint.Runtime.Common;

import app.xml.DocumentNode;

import java.io.ByteArrayOutputStream;

public class XmlQuota implements IQuota {

    private DocumentNode doc = new DocumentNode();
    private String name;
    private int target;
    private int complete;
    private String xmlFile;
    private boolean force;

    /**
     * The name is stored as given, with no check for null or empty text.
     */
    public XmlQuota(String name) {
        this.name = name;
    }

    @Override
    public void decrement() {

    }

    @Override
    public int getComplete() {
        return 0;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public int getTarget() {
        return 10000000;
    }

    @Override
    public void increment() {

    }


    @Override
    public boolean isFull() {
        return false;
    }

    @Override
    public int pending() {
        return 0;
    }

    public void saved() {
    }


    @Override
    public byte[] serialize() {
        // A new stream is created on each call, so every call returns its own fresh byte array.
        ByteArrayOutputStream outStream = new ByteArrayOutputStream();
        return outStream.toByteArray();
    }

    public void setComplete(int value) {

    }

    public void setName(String value) {
        name = value;
    }

    public void setTarget(int value) {

    }

}

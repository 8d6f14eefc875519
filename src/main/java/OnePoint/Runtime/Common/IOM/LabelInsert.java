/*
 * Holds one placeholder of a label: the name written between its braces and its substituted value,
 * which may be any object and is null until set.
 */
package OnePoint.Runtime.Common.IOM;

import app.data.annotation.Table;
import app.data.annotation.Column;
import app.data.annotation.View;

@Table(name = "getText")
@Column(name = "setText", type = Object.class)
@View(name = "__Text")
public class LabelInsert implements ILabelInsert {

    private String        __Name;
    /**
     * Label.toString leaves "{name}" in place while this is null and uses its toString()
     * otherwise.
     */
    private Object        __Text;

    public LabelInsert(String name) {
        setName(name);
    }

    @Override
    public String getName() {
        return this.__Name;
    }

    @Override
    public Object getText() {
        return this.__Text;
    }

    public void setName(String value) {
        this.__Name = value;
    }

    @Override
    public void setText(Object value) {
        this.__Text = value;
    }
}

/*
 * Holds a name paired with an untyped value through plain getters and setters, with no checks or
 * conversion applied to either.
 */
package OnePoint.Runtime.Common.IOM;

public class ValidateOption implements IValidateOption {

    public ValidateOption() {

    }

    public String getName() {
        return __Name;
    }

    public Object getValue() {
        return __Value;
    }

    public void setName(String aValue) {
        this.__Name = aValue;
    }

    ;

    public void setValue(Object aValue) {
        this.__Value = aValue;
    }

    ;


    private String __Name;
    private Object __Value;

} /*class ValidateOption*/

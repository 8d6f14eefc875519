package OnePoint.Runtime.Common.Helpers;

/**
 * A script run-time error (bad argument, wrong value type).
 */
public class RuntimeException extends java.lang.RuntimeException
{
    private static final long serialVersionUID = 1L;

    public RuntimeException(String message)
    {
        super(message);
    }

    public RuntimeException(Throwable cause)
    {
        super(cause);
    }

    public RuntimeException(String message, Throwable cause)
    {
        super(message, cause);
    }
}

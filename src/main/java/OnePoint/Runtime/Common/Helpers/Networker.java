package OnePoint.Runtime.Common.Helpers;

/**
 * The object a script gets from createObject("WScript.Network"). Scripts reach its members by
 * reflection; none are known to be used.
 */
public class Networker {
    public Networker() {
    }
}

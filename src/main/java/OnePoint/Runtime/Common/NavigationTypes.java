/*
 * Navigation requests; fromInteger maps 0 to nvNone through 6 to nvStop, in declaration order, and
 * returns null for any other number.
 */
package OnePoint.Runtime.Common;

public enum NavigationTypes{
nvNone,
nvNext,
nvPrev,
nvFirst,
nvLast,
nvGoto,
nvStop;
	public static NavigationTypes fromInteger(int x) {
	        switch(x) {
	        case 0:
	            return nvNone;
	        case 1:
	            return nvNext;
	        case 2:
	            return nvPrev;
	        case 3:
	            return nvFirst;
	        case 4:
	            return nvLast;
	        case 5:
	            return nvGoto;
	        case 6:
	            return nvStop;
	        }
	        return null;
	    }
}

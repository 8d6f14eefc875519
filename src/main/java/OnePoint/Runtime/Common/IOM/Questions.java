/*
 * A collection of questions stored under lower-cased names that also keeps an ordered, possibly
 * filtered list of keys used for every positional access. setFilter and setOrderConstant only
 * store their input and set the modified flag. getInternalFilter later rebuilds the key list
 * through calculateFilter, which leaves fixed questions at their positions and reorders the rest.
 * A position becomes a key through that list, or becomes "_" plus the one-based number when the
 * parent question is a numeric loop. Lookup by name also follows dotted paths into sub-question
 * collections and falls back to the other-specify questions of the parent's categories.
 */
package OnePoint.Runtime.Common.IOM;

import OnePoint.Runtime.Common.BasicTypes.Variant;
import OnePoint.Runtime.Common.CategoryTypes;
import OnePoint.Runtime.Common.Helpers.CollectionObject;
import OnePoint.Runtime.Common.Helpers.SkeletonEnumerator;
import OnePoint.Runtime.Common.Library;
import OnePoint.Runtime.Common.OrderConstants;
import OnePoint.Runtime.Common.QuestionTypes;
import OnePoint.Runtime.Expressions.Parser.Ast.Operator;

import app.collections.Iterated;
import app.collections.Traversable;
import app.collections.enumerate.DistinctList;
import app.collections.enumerate.Enumerator;

import app.util.StringUtils;

import android.annotation.SuppressLint;
import android.os.Build;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;

public class Questions extends CollectionObject<String, IQuestion> implements IQuestions, Traversable<IQuestion>
{

    private static final long serialVersionUID = -9129495659789046394L;
    /**
     * Ordering applied to non-fixed questions whenever the key list is rebuilt.
     */
    private OrderConstants order = OrderConstants.oNormal;
    /**
     * Parent question; a numeric loop parent makes positions map to "_1", "_2", …, and its
     * categories supply other-specify questions for name lookups.
     */
    private final IQuestion question;
    /**
     * Explicit key list from setFilter; when empty, all keys are used.
     */
    private DistinctList<String> filter = new DistinctList<String>();
    /**
     * Ordered key list, returned as cached while the modified flag is cleared.
     */
    private DistinctList<String> internalFilter;
    
    /**
     * Uses all keys when filterK is null, otherwise the filter. Fixed questions remember their
     * source index, the rest are reordered, then fixed ones are reinserted at those indices.
     * Example: source [a, B fixed, c, d] with oReverse orders [a, c, d] to [d, c, a], and
     * inserting B at 1 gives [d, B, c, a]. The result holds question names, not the source keys.
     */
    private DistinctList<String> calculateFilter(DistinctList<String> filterK) 
    {
    	// Cleared first, on every path including the early returns, so the returned list is
    	// treated as current until the next change sets the flag again.
    	this.setModified(false);
        HashMap<String, Integer> fixedQuestions = new HashMap<String, Integer>();
        DistinctList<String> orderQuestions = new DistinctList<String>();
        String devName;
        // Retrieve array of questions part of this list
        IQuestion fquestion;
        if (filterK == null)
        {
            // With fewer than two items no ordering can change anything, so the key list is
            // returned as it is.
            if (this.getItems().size() < 2) {
            	return this.getList();
            }
            for (int p = 0; p< this.getList().size(); p++)
            {
            	fquestion = this.get___idx(this.getList().get(p));
                boolean isFixed = fquestion.getIsFixed();
                devName = fquestion.getQuestionName();
                if (isFixed) {
                	// The index in the source list is kept so the question returns to that same
                	// slot after the others are reordered.
                	fixedQuestions.put(devName, p);
                } else {
                	orderQuestions.Add(devName);
                }
            }
        } else
        {
            // A filter of zero or one key is returned unchanged, with no ordering and no name
            // mapping.
            if( filterK.size() < 2) {
            	return filterK;
            }
            for (int p = 0; p< filterK.size(); p++)
            {
                fquestion = this.get___idx(filterK.get(p));
                boolean isFixed = fquestion.getIsFixed();
                devName = fquestion.getQuestionName();
                if (isFixed) {                	
                    fixedQuestions.put(devName, p);
                } else {
                    orderQuestions.Add(devName);
                }
            }
        }
        
        
        // Perform order
        switch (this.getOrderConstant())
        {
            case oNormal:
                break;
            case oReverse:
                Collections.reverse(orderQuestions);
                break;
            case oDescending:
                // Natural String order, which is case-sensitive; it is then reversed for
                // descending.
                Collections.sort(orderQuestions);
                Collections.reverse(orderQuestions);
                break;
            case oAscending:
            	Collections.sort(orderQuestions);
            	break;
            case oRotate:
                // Moves the last name to the front: [a, b, c] becomes [c, a, b].
                if (orderQuestions.size() > 0) {
                    String temp = orderQuestions.get(orderQuestions.size() - 1);
                    orderQuestions.remove(orderQuestions.size() - 1);
                    orderQuestions.add(0, temp);
                }
                break;
            case oRandomize:
            	// A new Random on each rebuild, so the randomized order changes every time the
            	// list is recalculated.
            	Collections.shuffle(orderQuestions, new Random());
            	break;
        }

        // Add fixed questions, lowest position first so every insert index is in range
        List<Map.Entry<String, Integer>> fixedEntries = new ArrayList<Map.Entry<String, Integer>>(fixedQuestions.entrySet());
        // Example: fixed questions at 0 and 2 with ordered [x, y] give [F0, x, y] and then [F0, x,
        // F2, y]. Inserting in a different order could shift an earlier insert away from its slot.
        Collections.sort(fixedEntries, new Comparator<Map.Entry<String, Integer>>() {
            @Override
            public int compare(Map.Entry<String, Integer> left, Map.Entry<String, Integer> right) {
                return left.getValue().compareTo(right.getValue());
            }
        });
        for (Map.Entry<String, Integer> pair : fixedEntries) {
        	// Each index is at most the current size, because every lower source position has
        	// already been filled by an ordered name or by a fixed question inserted earlier.
        	orderQuestions.add(pair.getValue().intValue(), pair.getKey());
        }

        // Return the questions
        return orderQuestions;

    }
    
    /**
     * While nothing is modified, the cached order is returned. After a change, it is rebuilt from
     * all keys, or from a non-empty explicit filter, which itself stays as it was given.
     */
    private DistinctList<String> getInternalFilter()
    {
        if (this.getModified() == false) {
        	return this.internalFilter;
        }

        // A filter reset to empty falls back to all keys instead of an empty order.
        if (this.filter.size() <= 0)
        {
            // Order enumeration keys in a new list         	
        	this.internalFilter = this.calculateFilter(null);
            return this.internalFilter;
        } else
        {
            // Order enumeration keys from given order list
        	this.internalFilter = this.calculateFilter(this.filter);
            return this.internalFilter;
        }
    }
    
    /**
     * Turns a zero-based position into a key: "_" plus the one-based number for numeric loops,
     * otherwise the entry at that position in the ordered list.
     */
    private IQuestion getAtPosition(Long value)
    {        
        String key;
        if (value instanceof Long)
        {
        	// Goes through the string form, so a long outside int range throws
        	// NumberFormatException.
        	int l = Integer.parseInt(value.toString());
            if (this.question != null && this.question.getQuestionType() == QuestionTypes.qtLoopNumeric) {
            	key = "_" + (l + 1);
            } else {
            	key = this.getInternalFilter().get(l);
            }
            return get___idx(key);
        } else
        {
			key = value.toString();
            return get___idx(key);
        }
    }
    
    
    /**
     * Starts in normal order with an empty cached key list and the modified flag cleared.
     */
    public Questions(IQuestion collection)
    {
        this.order = OrderConstants.oNormal;
        this.setModified(false);
        this.internalFilter = new DistinctList<String>();
        this.question = collection;
    }

    public Iterated<IQuestion> GetEnumerator()
    {
    	return null;
    }
    
    /**
     * From KitKat on, JSONArray accepts an array and each element is read back as a string. On
     * older versions the whole object's toString becomes the only element.
     */
    @SuppressLint("NewApi")
	public String[] convertStringArray(Object ss) throws JSONException { 
		   
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			JSONArray jArray = new JSONArray(ss);
			String[] stngs = new String[jArray.length()];
			for (int i = 0; i < jArray.length(); i++) {
				stngs[i] = jArray.getString(i);
			}
			return stngs;
		}
		else 
		{
			List<String> list = new ArrayList<String>();
			list.add(ss.toString());
			return list.toArray(new String[list.size()]);
		}
	}   

    @Override
    public IQuestion getByIndex(int index)
    {
        return get___idx(this.getInternalFilter().get(index));
    }

    @Override
    public int getCount()
    {
    	// Counts the explicit filter when one is set, otherwise all keys; the order constant does
    	// not affect the count.
    	return this.filter.size() == 0 ? this.getList().size() : this.filter.size();
    }

    @Override
    public IQuestion getCurrent()
    {
    	return null;
    }

    @Override
    public Enumerator<IQuestion> getEnumerator(Object filter)
    {
        // The filter is stored first, so the next positional access rebuilds the key list from it.
        this.setFilter(filter);
        return new SkeletonEnumerator<IQuestion>(this);
    }

    @Override
    public Object getFilter() throws JSONException
    {
        // Reading the filter may rebuild the ordered list. An empty list gives "", otherwise the
        // ordered keys are formatted as one categorical string.
        return this.getInternalFilter().size() == 0 ? "" : Library.categoricalToString(this.convertStringArray(this.getInternalFilter().toArray()));
    }

    @Override
    public OrderConstants getOrderConstant()
    {
        return order;
    }

    public Enumerator<IQuestion> getQuestionsEnumerator()
    {
        return new SkeletonEnumerator<IQuestion>(this);
    }

    @Override
    public IQuestion get___idx(int index)
    {
    	// Boxes the index so that the Integer overload does the position-to-key mapping.
    	return this.get___idx(Integer.valueOf(index));
    }

    public IQuestion get___idx(Categories index)
    {
    	return this.get___idx(index.toString());
    }
    
    public IQuestion get___idx(Integer index)
    {
        int l = index;
        String key = "";
        if (this.question != null && this.question.getQuestionType() == QuestionTypes.qtLoopNumeric) {
            // Example: in a numeric loop, index 0 becomes key "_1"; otherwise it is the first
            // entry of the ordered list.
            key = "_" + (l + 1);
        } else {
            key = this.getInternalFilter().get(l);
        }
        return get___idx(key);
    }
    
    public IQuestion get___idx(Long index)
    {
    	int l = Integer.parseInt(index.toString());
        String key;
        if (this.question != null && this.question.getQuestionType() == QuestionTypes.qtLoopNumeric) {
            key = "_" + (l + 1);
        } else {
            key = this.getInternalFilter().get(l);
        }
        return get___idx(key);
    }
    
    /**
     * Resolves a plain name, a categorical value or a dotted path. Every branch that finds nothing
     * ends in null rather than an exception.
     */
    @Override
    public IQuestion get___idx(String key)
    {
        IQuestion question = null;
        String lookupKey = key.toLowerCase();
        if (Library.isCategorical(key))
        {
            // A categorical key resolves by its first category only. That category is read from
            // the original key, not the lower-cased one.
            lookupKey = Library.cCatArray(key)[0];
        }

        if (lookupKey.contains("."))
        {
            String[] splitName = StringUtils.split(lookupKey, '.');
            // Everything after the first dot: for "a.b.c", "a" is looked up here and "b.c" is
            // passed to a's item collection.
            String remaining = lookupKey.substring(splitName[0].length() + 1);

            // A first segment of one or two backslashes restarts the lookup in this collection
            // with the rest of the path.
            if (StringUtils.isEqual(splitName[0],"\\\\") || StringUtils.isEqual(splitName[0],"\\"))
            {
                return (get___idx(remaining));
            }

            question = get___idx(splitName[0]);
            if (question != null) {
            	question = question.getItem().get___idx(remaining);
            } else {
            	question = null;
            }
            if (question != null) {
            	return question;
            }
            
            // With no matching sub-question, the first segment is tried as a parent category. For
            // a category list, the nested category named by the first two segments supplies the
            // other-specify question.
            if (splitName.length > 1 && this.question != null)
            {
            	ICategory nc = this.question.getCategories().get___idx(splitName[0]);
                if (nc != null)
                {
                    if (nc.getCategoryType() == CategoryTypes.ctCategoryList)
                    {
                    	nc = nc.getCategories().get___idx(splitName[0] + "." + splitName[1]);
                    }
                    if (nc != null)
                    {
                        return (nc.getOtherQuestion());
                    }
                }
            }
            // Next, the whole dotted key is tried as a parent category, provided it is not a code.
            // Inside a category list, the remaining part names the nested category.
            if (this.question != null && this.question.getCodes().get___idx(lookupKey) == null)
            {
            	ICategory category = this.question.getCategories().get___idx(lookupKey);
                if (category != null)
                {
                    if (category.getCategoryType() == CategoryTypes.ctCategoryList)
                    {
                        category = category.getCategories().get___idx(remaining);
                    }
                    if (category != null)
                    {
                       return (category.getOtherQuestion());
                    }
                }
                return null;
            }
        } else
        {
            // A linear scan comparing question names case-insensitively; the stored keys are not
            // consulted.
            for (IQuestion q : this.getItems())
            {
                if (StringUtils.isEqual(q.getQuestionName().toLowerCase(), lookupKey.toLowerCase()))
                {
                    return q;
                }
            }

            if (question == null)
            {
                if (this.question != null)
                {
                    // Codes take precedence: a name that is a code of the parent never resolves to
                    // a category's other-specify question.
                    if (this.question.getCodes().get___idx(lookupKey) == null)
                    {
                    	ICategory category = this.question.getCategories().get___idx(lookupKey);
                        if (category != null) {
                        	return category.getOtherQuestion();                        	
                        }
                    }
                }
            }

        }

        return null;
    }

    /**
     * Only a Long is treated as a position. Any other object, including an Integer, is looked up
     * by its string form as a name.
     */
    public IQuestion get___idxWithObject(Object index)
    {
    	boolean isLong = index instanceof Long;
    	int l;
    	String key = index.toString();
    	if (isLong) {
    		l = Integer.parseInt(key);
    	   	if (this.question != null && this.question.getQuestionType() == QuestionTypes.qtLoopNumeric) {
        		key = "_" + (l + 1);
        	} else {
        		key = this.getInternalFilter().get(l);
        	}
    	} 
        return get___idx(key);
    }
    
    @Override
    public Enumerator iEnumerable___GetEnumerator()
    {    	
        return new SkeletonEnumerator<IQuestion>(this);
    }

    @Override
    public Iterator<IQuestion> iterator()
    {
        // Walks all stored items in store order, ignoring the filter and the order constant.
        try {
			return super.getItems().iterator();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
    }

    @Override
    public boolean moveNext()
    {
    	return false;
    }

    @Override
    public void reset()
    {
    }

    /**
     * Turns the value into a categorical string and combines it with all keys through Variant's
     * Multiply operator. The categories in the result become the explicit filter.
     */
    @Override
    public void setFilter(Object value)
    {
    	DistinctList<String> localfilter;
    	String stringValue = "";
    	if (value instanceof Variant) {
    		Variant var = (Variant) value;
    		Object obj = var.toObject();
    		stringValue = obj.toString();
    	} else if (value instanceof Categories) {
    	stringValue = value.toString();    	
    	} else if (value instanceof Long || value instanceof Integer || value instanceof Short) {
    		// A number selects a prefix only under a numeric loop parent: 2 with keys [_1, _2, _3]
    		// gives "{_1,_2}". For any other parent the string stays empty.
    		int l = ((Number) value).intValue();
    		if ((this.question != null && this.question.getQuestionType() == QuestionTypes.qtLoopNumeric)) {
    			for (int p = 0; p< l; p++) {
    				stringValue = stringValue + "," + this.getList().get(p);
    			}
    			// Strips the leading comma left by the loop; a count of 0 gives "{}".
    			stringValue = "{" + (stringValue.isEmpty() ? "" : stringValue.substring(1)) + "}";
    		}
    	} else if (value != null) {
    		stringValue = value.toString();
    	}
       
        Variant varFilter = Variant.operate(Operator.Multiply, new Variant("{" + StringUtils.join(getList(), ",") + "}"), new Variant(stringValue));
        Object obj = varFilter.toObject();
        String cats = obj.toString();
        String[] keysTemp = Library.cCatArray(cats);        
        
        localfilter = new DistinctList<String>();
        for (int idx = 0; idx < keysTemp.length; idx++)
        {
            localfilter.add(keysTemp[idx]);
        }
        
    	this.filter = localfilter;
    	// The ordered list is not rebuilt here; the next positional access or getFilter call does
    	// it.
    	this.setModified(true);
    }
    
    /**
     * Replaces the cached list directly; it is only returned as long as the modified flag stays
     * cleared.
     */
    public void setInternalFilter(DistinctList<String> value)
    {
    	this.internalFilter = value;
    }

    @Override
    public void setOrderConstant(OrderConstants value)
    {
        // Setting the current order again keeps the cached list and skips a rebuild.
        if (this.order != value)
        {
            this.order = value;
            this.setModified(true);
        }
    }

    /**
     * Maps the position to a key the same way the getters do, so it replaces the question at that
     * position in the current order.
     */
    public void set___idx(Integer index, IQuestion question)
    {
    	int l = index.intValue();
        String key;
        if (this.question != null && this.question.getQuestionType() == QuestionTypes.qtLoopNumeric) {
            key = "_" + (l + 1);
        } else {
            key = this.getInternalFilter().get(l);
        }
        this.set___idx(key, question);
    }
    
    /**
     * A Long is a position; anything else is used by its string form as a name.
     */
    public void set___idx(Object index, IQuestion question)
    {
    	if (index instanceof Long) {
    		int l = Integer.parseInt(index.toString());
            String key;
            if (this.question != null && this.question.getQuestionType() == QuestionTypes.qtLoopNumeric) {
                key = "_" + (l + 1);
            } else {
            	key = this.getInternalFilter().get(l); 
            }
            this.set___idx(key, question);
    	} else {
            this.set___idx(index.toString(), question);
    	}
    }

    @Override
    public void set___idx(String key, IQuestion value)
    {
        // Keys are stored lower-cased. A categorical key is stored under its first category, taken
        // from the original key.
        String internalKey = key.toLowerCase();
        if (Library.isCategorical(key))
        {
            String[] keys = Library.cCatArray(key);
            internalKey = keys[0];
        }
        super.set___idx(internalKey, value);    	
    }


	
}

package OnePoint.Runtime.Common;

/**
 * Bit masks meant to be OR-ed into one long value. For example, caExclusive | caFixed gives 5, and
 * a flag is tested with (attrs & caDK) != 0. caNR shares the value 16 with caNA, so a mask cannot
 * tell the two apart.
 */
public class CategoryAttributes{
	/**
	 * A value of true indicates the category is exclusive. Non-exclusive categories can be combined with
	 * other categories in the response. Exclusive categories can only represent a single category
	 * response and thus cannot be combined with other categories.
	 */
	public static final long caExclusive = 1;
	/**
	 * A value of true indicates the category has been promoted to an "Other" category. Columns and
	 * categories with the Other bit or category attribute set will be promoted to "Other-specify" nets.
	 */
	public static final long caOther = 2;
	/**
	 * A value of true indicates the category will always appear in the same position in a list regardless
	 * of any randomization or rotation.
	 */
	public static final long caFixed = 4;
	/**
	 * A value of true indicates the category is a don't know. This is a category that represents the
	 * situation when the respondent doesn't know the answer to a question. Don't know categories are
	 * filtered from some analyses.
	 */
	public static final long caDK = 8;
	/**
	 * A value of true indicates the category is "no answer". This is a category that represents the
	 * situation when the respondent gave no response to a question. No answer categories are filtered
	 * from some analyses.
	 */
	public static final long caNA = 16;
	/**
	 * A value of true indicates the category is a no response. This is a category that represents the
	 * situation when the respondent refused to identify the category that represents their response. No
	 * response categories are filtered from some analyses. Shares its value with caNA.
	 */
	public static final long caNR = caNA;
	/**
	 * A value of true indicates the category is a Response Equivalent Factor. REF is an attribute that
	 * represents a predefined postcoded unit of information. A REF column or category is included in the
	 * data set as a stored property but does not count as a standard unit.
	 */
	public static final long caREF = 32;
	/**
	 * When this bit is set, it represents the presence of the {user-defined} attribute in the
	 * CategoryAttributes property. {User-defined} is an attribute reserved for system-defined
	 * functionality and custom attributes set by the user.
	 */
	public static final long caUser = 64;
	
	
}

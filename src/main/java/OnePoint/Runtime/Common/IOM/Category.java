package OnePoint.Runtime.Common.IOM;

import OnePoint.Runtime.Common.BasicTypes.Variant;
import OnePoint.Runtime.Common.CategoryAttributes;
import OnePoint.Runtime.Common.CategoryTypes;
import OnePoint.Runtime.Common.ControlTypes;
import OnePoint.Runtime.Common.DataTypeConstants;
import OnePoint.Runtime.Common.ElementAlignments;
import OnePoint.Runtime.Common.FontEffects;
import OnePoint.Runtime.Common.Library;
import OnePoint.Runtime.Common.OrderConstants;

import app.util.StringUtils;

import app.data.annotation.Table;
import app.data.annotation.View;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A category of a question, possibly holding nested categories. The attributes field is a bit set:
 * 1 exclusive, 2 other, 4 fixed, 8 DK, 16 NA, 32 refused. The getIs methods below read these bits.
 */
@View(name = "__Value")
@Table(name = "getValue")
public class Category implements ICategory, Serializable {
    /**
     * Keep this value when fields change. A stream written with a different value fails to
     * deserialize with InvalidClassException.
     */
    private static final long serialVersionUID = 6007911465613213635L;
    /// <summary>
    /// Целое число. Аттрибуты категории.
    /// </summary>
    private long attributes;
    /// <summary>
    /// Логическое значение. Флаг - категории используется как фильтр.
    /// </summary>
    private boolean canFilter;
    /// <summary>
    /// Объект. Значение фильтра по умолчанию.
    /// </summary>
    private Variant filter;
    /// <summary>
    /// Тип категории.
    /// </summary>
    private CategoryTypes categoryType= CategoryTypes.ctCategory;
    /// <summary>
    /// Объект. Коллекция вложенных категорий.
    /// </summary>
    private ICategories categories;
    /// <summary>
    /// Объект. Коэффициент приведения.
    /// </summary>
    private Variant factor;
    /// <summary>
    /// Строковое значение. Полное имя категории.
    /// </summary>
    private String fullName;
    /// <summary>
    /// Целое число. Индекс категории в коллекции вопроса.
    /// </summary>
    private long index;
    /// <summary>
    /// Строковое значение. Код категории. 
    /// </summary>
    private String keyCode;
    /// <summary>
    /// Объект. Надпись на категории.
    /// </summary>
    private ILabel label;
    /// <summary>
    ///	Строковое значение. Имя.
    /// </summary>
    private String name;
    /// <summary>
    /// Тип сортировки по значению.
    /// </summary>
    private OrderConstants order= OrderConstants.oNormal;
    /// <summary>
    /// Вопрос с дополнительным спрашиваемым, связанным с текущей категорией.
    /// </summary>
    private IQuestion otherQuestion;
    /// <summary>
    /// Ссылка на родительскую категорию.
    /// </summary>
    private ICategory parent;
    /// <summary>
    /// Ссылка на вопрос, к которому принодлежит категория.
    /// </summary>
    private IQuestion parentQuestion;
    /// <summary>
    /// Объект. Коллекция дополнительных свойств.
    /// </summary>
    private IProperties properties;
    /// <summary>
    /// Стиль.
    /// </summary>
    private IStyle style;

    private IQuestion question;

    /// <summary>
    /// Поле значения, на которое ссылается аннотация класса.
    /// </summary>
    private Object __Value = "{" + getName() + "}";

    /// <summary>
    /// Логическое значение. Тип категории в Json - код.
    /// </summary>
    private boolean isCodeType;

    /**
     * Set when the JSON has a Namespace key, whatever its value. The same fact is stored in the
     * Namespace property.
     */
    private boolean useNamespace;

    /// <summary>
    /// Конструктор. Создает новый объект в контексте анкеты.
    /// </summary>
    /// <param name="interview">Анкета.</param>
    public Category(Interview interview) {
        // Every constructor runs this first, so categories, properties, label and style are set
        // before any JSON is read.
        setCategoryType(CategoryTypes.ctCategory);
        setCategories(new Categories(this));
        setProperties(new Properties());
        // Attributes start at zero, so the flags OR-ed in later are the only bits set. The
        // Namespace property added next defaults to false; the JSON constructor looks it up by
        // name to set it.
        setAttributes(0);
        // Namespace flag property
        getProperties().add("Namespace", new Property("Namespace", Boolean.valueOf(false)));
        setFactor(Variant.nulls());
        setLabel(new Label(interview));
        getLabel().getStyle().setElementAlign(ElementAlignments.eaDefault);
        setStyle(new Style());
    }

    /// <summary>
    /// Конструктор. Создает новый объект категории.
    /// </summary>
    /// <param name="interview">Анкета.</param>
    /// <param name="json">Исходные данные из Json.</param>
    public Category(Interview interview, IQuestion question, ICategory category, String json, boolean isList, String sortType, String labelText, boolean fix) throws Exception {
        // The question must be non-null whenever there is no parent category, when the JSON has
        // Factor, and for non-list categories. Without a parent the JSON must also have a Type
        // key, or getString throws.
        this(interview);
        boolean exclusive = false;
        JSONObject jsonObject = new JSONObject(json);
        setCategoryType(isList ? CategoryTypes.ctCategoryList : CategoryTypes.ctCategory);
        getLabel().getStyle().setElementAlign(isList ? ElementAlignments.eaNewLine : ElementAlignments.eaDefault);
        setParentQuestion(question);
        setParent(category);
        IStyle initialStyle;
        // The index is the number of siblings already present, so the category is added to its
        // collection only after construction. For example, a parent with 3 subcategories gives
        // index 3.
        if (getParent() != null) {
            setIndex(getParent().getCategories().getCount());
            initialStyle = new Style();
        } else {
            // Top-level categories count the question's codes when Type is exactly "Code", and its
            // categories otherwise. This match is case-sensitive, unlike the lower-cased
            // isCodeType check below.
            setIndex((StringUtils.isEqual(jsonObject.getString("Type").toString(), "Code") ? getParentQuestion().getCodes() : getParentQuestion().getCategories()).getCount());
            // A top-level category starts with the question's own style object; a nested one gets
            // a fresh Style.
            initialStyle = getParentQuestion().getStyle();
        }
        setStyle(initialStyle);
        // optString yields an empty string when Name is missing.
        setName(jsonObject.optString("Name").toString());
        getLabel().setText(labelText);
        // The label text passed in stays only when the JSON has no Label. A JSON Label replaces
        // the whole label, and with neither, a label built from the name is used.
        if (jsonObject.opt("Label") == null) {
            if (StringUtils.isEmpty(labelText))
                setLabel(new Label(interview, question, getName()));
        } else setLabel(new Label(interview, question, jsonObject, "Label"));
        // Factor is converted to the question's data type; other data types keep the raw string.
        if (jsonObject.opt("Factor") != null) {
            String obj = jsonObject.optString("Factor").toString();
            Library library = new Library();
            OnePoint.Runtime.Common.DataTypeConstants dataType = getParentQuestion().getQuestionDataType();
            if (dataType.equals(DataTypeConstants.mtBoolean)) {
                setFactor(new Variant(library.cBool(obj)));
            } else if (dataType.equals(DataTypeConstants.mtDate)) {
                setFactor(new Variant(library.cDate(obj)));
            } else if (dataType.equals(DataTypeConstants.mtDouble)) {
                setFactor(new Variant(library.cDbl(obj)));
            } else if (dataType.equals(DataTypeConstants.mtLong)) {
                setFactor(new Variant(library.cLong(obj)));
            } else {
                setFactor(new Variant(jsonObject.optString("Factor").toString()));
            }
        }
        if (jsonObject.opt("Type") != null)
            isCodeType = StringUtils.isEqual(jsonObject.optString("Type").toString().toLowerCase(), "code");
        // Only the presence of the key counts, so "Namespace": false still sets the flag.
        if (jsonObject.opt("Namespace") != null) {
            useNamespace = true;
            getProperties().get___idx("Namespace").setValue(true);
        }
        // Both sort settings replace the categories collection, and the JSON SortType wins over
        // the argument. This must run before processProperties, which adds nested categories to
        // whatever collection is current.
        if (!StringUtils.isEmpty(sortType)) setCategories(new Categories(this, sortType));
        if (jsonObject.opt("SortType") != null)
            setCategories(new Categories(this, jsonObject.optString("SortType").toString()));
        // Bit 1 (exclusive) is set by any Exclusive key, and otherwise for categories of text
        // questions.
        if (jsonObject.opt("Exclusive") != null) exclusive = true;
        else if (getParentQuestion() != null)
            exclusive = getParentQuestion().getQuestionDataType() == DataTypeConstants.mtText;
        if (exclusive) setAttributes(getAttributes() | CategoryAttributes.caExclusive);

        // Bit 4 (fixed) comes from the argument or from any Fix key.
        if (fix) setAttributes(getAttributes() | CategoryAttributes.caFixed);
        if (jsonObject.opt("Fix") != null) setAttributes(getAttributes() | CategoryAttributes.caFixed);
        
        // Any Other key sets bit 2. An object value builds an other-specify question and keeps the
        // category filterable. A string value marks a special code that is also exclusive and not
        // filterable.
        if (jsonObject.opt("Other") != null) {
        	setAttributes(getAttributes() | CategoryAttributes.caOther);
        	
        	if (jsonObject.opt("Other") instanceof JSONObject) {
                setCanFilter(true);
                // A placeholder name "-" is replaced before the other question is built, because
                // that question receives the name.
                if (StringUtils.isEqual(getName(), "-")) setName("Other");
                setOtherQuestion(new Question(interview, null, this, (JSONObject) jsonObject.opt("Other"), "", true, getName()));
            }
            else {
            	setCanFilter(false);
                // Example: Name "-" and Other "DK" give the name "DK" and attributes 2 | 8 | 1 =
                // 11. The type test below ignores case; the name keeps the JSON case.
                if (StringUtils.isEqual(getName(), "-")) setName(jsonObject.opt("Other").toString());
                
                String type = jsonObject.optString("Other").toString().toLowerCase();
                // A string other than dk, ref or na sets no code bit, but the category is still
                // made exclusive.
                if (type.equals("dk")) 
                	setAttributes(getAttributes() | CategoryAttributes.caDK);
                else if (type.equals("ref"))
                    setAttributes(getAttributes() | CategoryAttributes.caREF);
                else if (type.equals("na"))
                    setAttributes(getAttributes() | CategoryAttributes.caNA);
            	
                setAttributes(getAttributes() | CategoryAttributes.caExclusive);
            }
        } 
        else {
        	// Without Other the category can be filtered, unless Nofilter or Canfilter below say
        	// otherwise.
        	setCanFilter(true);
        }

        // Canfilter is applied last, so it wins when both keys are present. getBoolean throws
        // unless the value is a boolean or the string true or false.
        if (jsonObject.opt("Nofilter") != null) setCanFilter(!jsonObject.getBoolean("Nofilter"));
        if (jsonObject.opt("Canfilter") != null) setCanFilter(jsonObject.getBoolean("Canfilter"));
        // Runs after any renaming by Other. Example: parent full name "Q1.A" and name "B" give
        // "Q1.A.B".
        setFullName(getParent() == null ? getName() : getParent().getFullName() + "." + getName());
        // Replaces the style chosen above. The choice depends on the category type and the
        // exclusive bit, so this must follow the flag handling.
        setControlType();
        processProperties(interview, jsonObject);
        // CustomProperties replaces the whole property collection, including the Namespace
        // property set above.
        if (jsonObject.opt("CustomProperties") != null)
            setProperties(new Properties((JSONObject) jsonObject.opt("CustomProperties")));
    }

    /**
     * No parent is set here, so the full name is the name itself. The question must be non-null,
     * and its style object is used for this category.
     */
    public Category(Interview interview, IQuestion question, String name) {
        this(interview);
        setParentQuestion(question);
        setStyle(question.getStyle());
        setName(name);
        setFullName(getParent() == null ? getName() : getParent().getFullName() + "." + getName());
    }

	/**
	 * There is no question or parent, so the full name is the given string.
	 */
	public Category(Interview interview, String name) {
		this(interview);
		setName(name);
		setFullName(name);
	}
    
    /**
     * Applies a Style entry from Properties. Only the LabelStyle and Style targets are used;
     * Templates, other values and a missing Styletype change nothing.
     */
    private void checkStyle(JSONObject jsonObject) throws JSONException {
    	if (jsonObject.opt("Styletype") != null) {
    		String styleType = jsonObject.get("Styletype").toString();
    		
    		if (styleType.equals("Templates")) return;

    		IStyle target;
    		if (styleType.equals("LabelStyle"))
    			target = getLabel().getStyle();
    		else if (styleType.equals("Style"))
    			target = getStyle();
    		else return;
    		
    		target.processProperties(jsonObject);
    	}
    }

    private boolean getIsExclusive() {
        return (getAttributes() & CategoryAttributes.caExclusive) != 0;
    }

    /**
     * Reads the optional Properties array; a missing key, or one that is not an array, adds
     * nothing. Each entry needs a Type. Listed types other than Category and Style are accepted
     * and ignored, and any other type throws.
     */
    private void processProperties(Interview interview, JSONObject jsonObject) throws Exception {
    	if (jsonObject.optJSONArray("Properties") == null) return;
    	
        JSONArray tempArr = jsonObject.getJSONArray("Properties");

        for (int i = 0; i < tempArr.length(); i++) {
            JSONObject tempProp = tempArr.getJSONObject(i);
            String propertyType = tempProp.getString("Type").toString();
            
            if (propertyType.equals("Category")) {
                if (tempProp.opt("Use") == null) {
                	// A nested category is built with this one as parent and added after
                	// construction, so its index is the count before it. Having one makes this
                	// category a list, so the style chosen before gets the static control and no
                	// font that setControlType gives a list; other Style entry settings stay.
                	Category category = new Category(interview, getParentQuestion(), this, tempProp.toString(), false, "", "", false);
                    getCategories().add(category);
                    setCategoryType(CategoryTypes.ctCategoryList);
                    getStyle().setControl(new ControlStyle(ControlTypes.ctStatic));
                    getStyle().setFont(null);
                } else {
                    // Use replaces this category's collection with the named definition's
                    // categories, dropping nested ones added before it.
                    setCategories(interview.getDefine().get___idx(tempProp.getString("Use").toString()).getCategories());
                }
            }
            else if (propertyType.equals("Properties")) { ; }
            else if (propertyType.equals("Block")) { ; }
            else if (propertyType.equals("Info")) { ; }
            else if (propertyType.equals("Text")) { ; }
            else if (propertyType.equals("Categorical")) { ; }
            else if (propertyType.equals("Long")) { ; }
            else if (propertyType.equals("Date")) { ; }
            else if (propertyType.equals("Boolean")) { ; }
            else if (propertyType.equals("Double")) { ; }
            else if (propertyType.equals("Media")) { ; }
            else if (propertyType.equals("Style"))
            	checkStyle(tempProp);
            else if (propertyType.equals("Fields")) { ; }
            else throw new Exception("Unsupported questions type " + jsonObject.get("Type").toString());
        }
    }

    /**
     * Reads fields in exactly the order writeObject writes them, so change both together. Parent
     * question, isCodeType and useNamespace are not in the stream and stay null or false.
     */
    private void readObject(ObjectInputStream in)
			throws IOException, ClassNotFoundException {
    	// Numbers and booleans come back as the boxed objects that autoboxing wrote.
    	setAttributes((Long)in.readObject());
    	setCategories( (ICategories)in.readObject());
    	setCategoryType(CategoryTypes.convert((Byte) in.readObject()));
    	setFactor( (Variant)in.readObject());
    	setFullName( (String)in.readObject());
    	setIndex( (Long)in.readObject());
    	setKeyCode( (String)in.readObject());
    	setLabel( (ILabel)in.readObject());
    	setName( (String)in.readObject());
    	setOtherQuestion( (IQuestion)in.readObject());
    	setParent( (ICategory)in.readObject());
    	setProperties( (IProperties)in.readObject());
    	setStyle( (IStyle)in.readObject());
    	setCanFilter( (Boolean)in.readObject());
    	setFilter( (Variant)in.readObject());
    	setOrder(OrderConstants.convert((Byte) in.readObject()));
	}
    
    /**
     * List categories get a static control. Others get a check button, with a bold FontStyle when
     * exclusive. A radio button replaces it when a categorical question has an Integer minimum
     * equal to its maximum (for example both 1). It also does so when the question is not
     * categorical and this is neither a special code nor a JSON code type. The radio style carries
     * no font style.
     */
    private void setControlType() {
        if (getCategoryType() == CategoryTypes.ctCategoryList) {
            setStyle(new Style(null, null, new ControlStyle(ControlTypes.ctStatic), null));
        } else {
            setStyle(new Style(null, null, new ControlStyle(ControlTypes.ctCheckButton), (getAttributes() & CategoryAttributes.caExclusive) != 0 ? new FontStyle(FontEffects.feBold) : null));

            // A categorical question with equal minimum and maximum uses radio buttons
            DataTypeConstants categoricalDataType = getParentQuestion().getQuestionDataType();
            if (categoricalDataType == DataTypeConstants.mtCategorical) {
                if (getParentQuestion().getValidation().getMinValue() instanceof Integer && getParentQuestion().getValidation().getMinValue().equals(getParentQuestion().getValidation().getMaxValue())) {
                    setStyle(new Style(null, null, new ControlStyle(ControlTypes.ctRadioButton), null));
                }
            } else if (!getIsCode() && !isCodeType) {
                setStyle(new Style(null, null, new ControlStyle(ControlTypes.ctRadioButton), null));
            }

        }
    }

    private void setIsExclusive(boolean value) {
        setAttributes(value ? getAttributes() | CategoryAttributes.caExclusive : getAttributes() ^ CategoryAttributes.caExclusive);
    }

    /**
     * The order must match readObject. The category type and order are written as their ids.
     */
    private void writeObject(ObjectOutputStream out) throws IOException {
    	out.writeObject( getAttributes());
    	out.writeObject( getCategories());
    	out.writeObject( getCategoryType().getId());
    	out.writeObject( getFactor());
    	out.writeObject( getFullName());
    	out.writeObject( getIndex());
    	out.writeObject( getKeyCode());
    	out.writeObject( getLabel());
    	out.writeObject( getName());
    	out.writeObject( getOtherQuestion());
    	out.writeObject( getParent());
    	out.writeObject( getProperties());
    	out.writeObject( getStyle());
    	out.writeObject( getCanFilter());
    	out.writeObject( getFilter());
    	out.writeObject( getOrder().getId());
	}

    /// <summary>
    /// Свойство. Возвращет целое значение. Аттрибуты категории.
    /// </summary> 
    public long getAttributes() { return attributes; }
    
    /// <summary>
    /// Свойство. Логическое значение - категория используется как фильтр.
    /// </summary>
    public boolean getCanFilter() { return canFilter; }

    /// <summary>
    /// Свойство. Возвращает значение ссылку на коллекцию вложенных категорий.
    /// </summary>
    public ICategories getCategories() { return categories; }

    /// <summary>
    /// Свойство. Возвращает значение типа категории.
    /// </summary>
    public CategoryTypes getCategoryType() { return categoryType; }

    /// <summary>
    /// Свойство. Возвращает количество вложенных категорий.
    /// </summary>
    public long getCount() { return getCategories().getCount(); }

    /// <summary>
    /// Свойство. Возвращает значение коэффициента приведения.
    /// </summary>
    public Variant getFactor() { return factor; }

    /// <summary>
    /// Свойство. Возвращает значение объект фильтра по умолчанию.
    /// </summary>
    public Variant getFilter() { return filter; }

	/// <summary>
	/// Свойство. Возвращает значение строка. Полное имя категории.
	/// </summary>
	public String getFullName() { return fullName; }

	/// <summary>
	/// Свойство. Возвращает значение целое число. Индекс категории в коллекции вопроса.
	/// </summary>
	public long getIndex() { return index; }

	/// <summary>
	/// Свойство. Возвращает значение логическая величина. Категория представляет код.
	/// </summary> 
	public boolean getIsCode() {
		// True for any of other, DK, NA or refused; exclusive and fixed alone do not count.
		// Attributes 5 (1 | 4) give false, and 11 gives true.
		return (getAttributes() & CategoryAttributes.caDK) != 0 || 
      		(getAttributes() & CategoryAttributes.caNA) != 0 || 
      		(getAttributes() & CategoryAttributes.caREF) != 0 || 
      		(getAttributes() & CategoryAttributes.caOther) != 0;
	}

	/// <summary>
	/// Свойство. Возвращает значение логическая величина. Категория Update.DoNotKnow.
	/// </summary>
	public boolean getIsDk() { return (getAttributes() & CategoryAttributes.caDK) != 0; }

	/// <summary>
	/// Свойство. Возвращает значение логическая величина. Категория зафиксирована для случайных перестановок.
	/// </summary>
	public boolean getIsFixed() { return (getAttributes() & CategoryAttributes.caFixed) != 0; }

	/// <summary>
	/// Свойство. Возвращает значение логическая величина. Категория Not.Appropriate.
	/// </summary>
	public boolean getIsNa() { return (getAttributes() & CategoryAttributes.caNA) != 0; }

	/// <summary>
	/// Свойство. Возвращает значение логическая величина. Категория Other.
	/// </summary>
	public boolean getIsOther() { return (getAttributes() & CategoryAttributes.caOther) != 0; }

	/// <summary>
	/// Свойство. Возвращает значение логическая величина. Категория Refused.
	/// </summary>
	public boolean getIsRef() { return (getAttributes() & CategoryAttributes.caREF) != 0;}

	/// <summary>
	/// Свойство. Получает значение строка. Код категории.
	/// </summary>
	public String getKeyCode() { return keyCode; }

	 /// <summary>
	 /// Свойство. Возвращает свойство класса ILabel - надпись на категории.
	 /// </summary>
	public ILabel getLabel() { return label; }

	/// <summary>
	/// Свойство. Возвращает значение строка. Имя категории.
	/// </summary>
	public String getName() { return name; }

	/// <summary>
	/// Свойство. Возвращает тип сортировки по значению.
	/// </summary>
	public OrderConstants getOrder() { return order; }

	/// <summary>
	/// Свойство. Возвращает значение класса IQuestion - вопрос, связанный с текущей категорией.
	/// </summary>
	public IQuestion getOtherQuestion() { return otherQuestion; }

	/// <summary>
	/// Свойство. Возвращает значение класса ICategory - ссылка на родительскую категорию.
	/// </summary>
	public ICategory getParent() { return parent; }

	 /// <summary>
	 /// Свойство. Возвращает значение класса IQuestion - ссылка на вопрос, к которому принодлежит категория.
	 /// </summary>
	public IQuestion getParentQuestion() { return parentQuestion; }

	/// <summary>
	/// Свойство. Возвращает значение класса IProperties - коллекция дополнительных свойств.
	/// </summary>
	public IProperties getProperties() { return properties; }

	/// <summary>
	/// Свойство. Возвращает значение класса IStyle - стиль.
	/// </summary>
	public IStyle getStyle() { return style; }

	/// <summary>
	/// Свойство. Возвращает значение объект.
	/// </summary> 
	public Object getValue() {
		 // Built from the current name on each call, e.g. "Yes" gives "{Yes}"; a null name gives
		 // "{null}".
		 return "{" + getName() + "}";
	}

	/// <summary>
	/// Индексатор. Получает значение согласно переданному индексу.
	/// </summary>
	/// <param name="index">Индекс.</param>
	/// <returns>Значение.</returns>
	public Variant get___idx(long index) {
		return new Variant();
	}

	/// <summary>
	/// Индексатор. Задает значение согласно переданному индексу.
	/// </summary>
	/// <param name="index">Индекс.</param>
	/// <param name="value">Значение.</param>
	public void set___idx(long index, Variant value) {
	}

	/// <summary>
	/// Свойство. Устанавливает значение целое число. Аттрибуты категории.
	/// </summary>
    public void setAttributes(long value) { attributes = value; }

    /// <summary>
    /// Свойство. Устанавливает словливает значение логическая величина - флаг - категории используется как фильтр. 
    /// </summary>
    public void setCanFilter(boolean value) { canFilter = value;  }

    /// <summary>
    /// Свойство. Устанавливает значение ссылку на коллекцию вложенных категорий.
	/// </summary>
    public void setCategories(ICategories value) { categories = value; }

    /// <summary>
    /// Свойство. Устанавливает значение типа категории.
    /// </summary>
    public void setCategoryType(CategoryTypes value) { categoryType = value; }

    /// <summary>
    /// Свойство. Устанавливает значение коэффициента приведения.
    /// </summary>
    public void setFactor(Variant value) { factor = value; }

    /// <summary>
    /// Свойство. Устанавливает значение фильтра по умолчанию.
    /// </summary>
    public void setFilter(Variant value) { filter = value; }

	 /// <summary>
	 /// Свойство. Устанавливает значение полное имя категории.
	 /// </summary>
	public void setFullName(String fullName) { this.fullName = fullName; }

	 /// <summary>
	 /// Свойство. Устанавливает значение индекс категории в коллекции вопроса.
	 /// </summary>
	public void setIndex(long index) { this.index = index; }

    /// <summary>
	    /// Свойство. Устанавливает значение код категории. 
    /// </summary>
    public void setKeyCode(String keyCode) { this.keyCode = keyCode; }

    /// <summary>
    /// Свойство. Устанавливает значение надпись на категории.
    /// </summary>
    public void setLabel(ILabel value) { this.label = value; }

    /// <summary>
    /// Свойство. Устанавливает значение имя.
    /// </summary>
    public void setName(String name) { this.name = name; }

    /// <summary>
    /// Свойство. Устанавливает значение тип сортировки по значению.
    /// </summary>
    public void setOrder(OrderConstants value) { this.order = value; }

	 /// <summary>
	 /// Свойство. Устанавливает значение вопрос с дополнительным спрашиваемым, связанным с текущей категорией.
	 /// </summary>
	public void setOtherQuestion(IQuestion otherQuestion) { this.otherQuestion = otherQuestion; }

	 /// <summary>
	 /// Свойство. Устанавливает значение ссылку на родительскую категорию.
	 /// </summary>
	public void setParent(ICategory parent) { this.parent = parent; }

	/// <summary>
	/// Свойство. Устанавливает значение ссылку на вопрос, к которому принодлежит категория.
	/// </summary>
	public void setParentQuestion(IQuestion parentQuestion) { this.parentQuestion = parentQuestion; }

	/// <summary>
	/// Свойство. Устанавливает значение коллекцию дополнительных свойств.
	/// </summary>
	public void setProperties(IProperties properties) { this.properties = properties; }

	 /// <summary>
	 /// Свойство. Устанавливает значениеc стиль.
	 /// </summary>
	public void setStyle(IStyle style) { this.style = style; }
	
	@Override
	public String toString() {
		// Runtime exceptions pass through unchanged; checked ones are wrapped so that toString can
		// throw them.
		try {
			return getValue().toString();
		} catch (RuntimeException e) {
			throw e;
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
	
}

/*
 * Groups the styles of a question: one set for its categories, one for its labels, and one for the
 * question itself. The constructor stores all three through the setters, which keep the given
 * references unchanged, so caller and holder share the same objects.
 */
package OnePoint.Runtime.Common.IOM;

public class QuestionStyle implements IQuestionStyle
{

    //region Private Properties

    private ICategoryStyles __Categories;

    private IStyles __Labels;

    private IStyle __Style;

    //endregion Private Properties

    //region Constructors

    public QuestionStyle(ICategoryStyles categories, IStyles labels, IStyle style)
    {
        setCategories(categories);

        setLabels(labels);

        setStyle(style);
    }

    //endregion Constructors

    //region Public Methods

    @Override
    public ICategoryStyles getCategories()
    {
        return __Categories;
    }
    public void setCategories(ICategoryStyles categories)
    {
        __Categories = categories;
    }

    @Override
    public IStyles getLabels()
    {
        return __Labels;
    }
    public void setLabels(IStyles labels)
    {
        __Labels = labels;
    }

    @Override
    public IStyle getStyle()
    {
        return __Style;
    }
    public void setStyle(IStyle style)
    {
        __Style = style;
    }

    //endregion Public Methods
}

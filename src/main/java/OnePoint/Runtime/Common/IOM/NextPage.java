/*
 * Plain data holder describing the next page to show, from its texts and styles to its navigation
 * buttons and routing context. Every getter returns exactly what its setter last stored, with no
 * copying, validation or defaults. Until set, every object field is null and the must-answer flag
 * is false.
 */
package OnePoint.Runtime.Common.IOM;

public class NextPage implements INextPage
{

    /**
     * Banners and errors are separate ILabels collections; setBanners and setErrors replace the
     * whole collection instead of adding to it.
     */
    private ILabels __Banners;

    private ILabels __Errors;

    private ILabel __Label;

    private String __Language;

    private String __LayoutTemplate;

    /**
     * Held by reference, so changes made through the collection passed to setNavigations are seen
     * by getNavigations as well.
     */
    private INavigations __Navigations;

    private String __RoutingContext;

    private IStyles __Styles;

    private ILabel __Title;

    private boolean __MustAnswer;

    @Override
    public ILabels getBanners()
    {
        return __Banners;
    }
    public void setBanners(ILabels labels)
    {
        __Banners = labels;
    }

    @Override
    public ILabels getErrors()
    {
        return __Errors;
    }
    public void setErrors(ILabels labels)
    {
        __Errors = labels;
    }

    @Override
    public ILabel getLabel()
    {
        return __Label;
    }
    /**
     * The label and title are independent ILabel values; setting one leaves the other untouched.
     */
    @Override
    public void setLabel(ILabel label)
    {
        __Label = label;
    }

    @Override
    public String getLanguage()
    {
        return __Language;
    }
    @Override
    public void setLanguage(String language)
    {
        __Language = language;
    }

    @Override
    public String getLayoutTemplate()
    {
        return __LayoutTemplate;
    }
    @Override
    public void setLayoutTemplate(String layoutTemplate)
    {
        __LayoutTemplate = layoutTemplate;
    }

    @Override
    public boolean getMustAnswer() {
        return __MustAnswer;
    }
    /**
     * A plain flag with no effect inside this class; it only keeps the value for callers to read.
     */
    @Override
    public void setMustAnswer(boolean mustAnswer) {
        __MustAnswer = mustAnswer;
    }

    @Override
    public INavigations getNavigations()
    {
        return __Navigations;
    }
    public void setNavigations(INavigations navigations)
    {
        __Navigations = navigations;
    }

    @Override
    public String getRoutingContext()
    {
        return __RoutingContext;
    }
    public void setRoutingContext(String routingContext)
    {
        __RoutingContext = routingContext;
    }

    @Override
    public IStyles getStyles()
    {
        return __Styles;
    }
    public void setStyles(IStyles styles)
    {
        __Styles = styles;
    }

    @Override
    public ILabel getTitle()
    {
        return __Title;
    }
    public void setTitle(ILabel title)
    {
        __Title = title;
    }
}

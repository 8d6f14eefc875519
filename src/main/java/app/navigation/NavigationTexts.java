/*
 * Supplies fixed English texts for the previous, next, quit and goto navigation actions.
 */
package app.navigation;

public class NavigationTexts
{
    public static String previousText()
    {
        return "Previous";
    }

    public static String nextText()
    {
        return "Next";
    }

    public static String quitText()
    {
        return "Quit";
    }

    public static String gotoText()
    {
        return "Goto";
    }

}

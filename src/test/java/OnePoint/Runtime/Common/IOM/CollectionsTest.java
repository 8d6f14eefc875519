/*
 * Checks the keyed and list collections with JUnit: Categories with lookup and replacement by key
 * regardless of case, index order, enumeration and search into nested category lists; SavePoints
 * with replacement by index or name and removal by predicate; and Questions under rotate and
 * reverse orders and filters. The helper point builds a SavePoint that carries only a name.
 */
package OnePoint.Runtime.Common.IOM;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import OnePoint.Runtime.Common.CategoryTypes;
import OnePoint.Runtime.Common.OrderConstants;

import org.junit.Test;

/**
 * The rules of the keyed and the list collections that questions and save points rest on.
 */
public class CollectionsTest {

    private static SavePoint point(String name) {
        SavePoint point = new SavePoint();
        point.setName(name);
        return point;
    }

    @Test
    public void categoriesKeepOneEntryPerKeyAndSearchNestedLists() throws Exception {
        Categories categories = new Categories(null);
        categories.add(new Category(null, "Red"));
        categories.add(new Category(null, "Blue"));
        Category navy = new Category(null, "Blue");
        // The key matches "Blue" regardless of case, so the entry is replaced in place rather than
        // added: the count stays 2 and index 1 holds navy.
        categories.set___idx((Object) "BLUE", navy);
        assertEquals(2, categories.getCount());
        assertSame(navy, categories.get___idx("blue"));
        assertSame(navy, categories.get___idx(1));
        // reset puts the cursor before the first entry, so two moveNext calls reach the second
        // entry, the replaced one.
        categories.reset();
        assertTrue(categories.moveNext() && categories.moveNext());
        assertSame(navy, categories.getCurrent());

        Category shades = new Category(null, "Shades");
        // Only as a category list are its own categories searched, so containsKey finds "teal" one
        // level down.
        shades.setCategoryType(CategoryTypes.ctCategoryList);
        shades.getCategories().add(new Category(null, "Teal"));
        categories.add(shades);
        assertTrue(categories.containsKey("teal"));
    }

    @Test
    public void rotatingOnlyFixedCategoriesKeepsThemInPlace() {
        Categories categories = new Categories(null, "rotate");
        for (String name : new String[]{"Dk", "Ref"}) {
            Category fixed = new Category(null, name);
            // Both entries get attributes 4 under a rotate order, and the expected result is that
            // Ref keeps its insertion index 1.
            fixed.setAttributes(4L);
            categories.add(fixed);
        }
        assertEquals("Ref", categories.get___idx(1).getName());
    }

    @Test
    public void savePointsReplaceInPlaceAndRemoveOnlyWhatMatches() {
        SavePoints points = new SavePoints();
        for (String name : new String[]{"A", "B1", "B2", "C"})
            points.addSavePoint(point(name));
        // Replacing by index puts X where B1 was; replacing by the name "C" overwrites the
        // existing C instead of appending, so the count stays 4 and C stays at index 3.
        points.set___idx(1, point("X"));
        SavePoint c = point("C");
        points.set___idx("C", c);
        assertEquals(4, points.getCount());
        assertSame(c, points.get___idx(3));

        // removeAll returns how many it removed: B1 was already replaced, so only B2 matches and 1
        // is returned, leaving A, X and C.
        assertEquals(1, points.removeAll(p -> p.getName().startsWith("B")));
        ISavePoint[] left = points.toSavePointsArray();
        assertEquals(3, left.length);
        assertEquals("X", left[1].getName());
    }

    @Test
    public void questionsRotateAroundFixedOnesAndTakeANumericFilter() throws Exception {
        Questions questions = new Questions(null);
        for (String name : new String[]{"A", "B"}) {
            Question question = new Question(null);
            question.setQuestionName(name);
            // Both questions are fixed, so the rotate order must keep A first.
            question.setIsFixed(true);
            questions.add(name.toLowerCase(), question);
        }
        questions.setOrderConstant(OrderConstants.oRotate);
        assertEquals("A", questions.getByIndex(0).getQuestionName());
        // A numeric filter is accepted, and both questions are still counted.
        questions.setFilter(1);
        assertEquals(2, questions.getCount());
    }

    @Test
    public void aFilterOfQuestionsTakesItsOwnOrderBackWhenTheOrderIsNormalAgain() throws Exception {
        Questions questions = new Questions(null);
        for (String name : new String[]{"A", "B", "C"}) {
            Question question = new Question(null);
            question.setQuestionName(name);
            questions.add(name.toLowerCase(), question);
        }
        // The filter keeps a and c; reverse then puts C first, and going back to the normal order
        // restores the filter's own order A, C, with B still left out.
        questions.setFilter("{a,c}");
        questions.setOrderConstant(OrderConstants.oReverse);
        assertEquals("C", questions.getByIndex(0).getQuestionName());
        questions.setOrderConstant(OrderConstants.oNormal);
        assertEquals("A", questions.getByIndex(0).getQuestionName());
        assertEquals("C", questions.getByIndex(1).getQuestionName());
    }
}

/*
 * Tracks a position within an interview's ordered save points so a caller can step back and forth
 * through them, record new ones and restore one by name. Each access reads the list afresh from
 * the interview, and the tracker's own cursor, index, starts at 0. Adding at a position whose name
 * differs truncates everything from that position onward after taking those questions off path, so
 * later entries do not survive a change of route. The getFirst, getGoto and getLast methods build
 * fresh SavePoints collections for navigation from the current position.
 */
package OnePoint.Runtime.Common.Helpers;

import OnePoint.Runtime.Common.IOM.ISavePoint;
import OnePoint.Runtime.Common.IOM.ISavePoints;
import OnePoint.Runtime.Common.IOM.Interview;
import OnePoint.Runtime.Common.IOM.SavePoints;

import app.util.StringUtils;

import java.io.IOException;

public class SavePointTracker
{
    /**
     * Cursor into the save point list; it can sit at -1 or at the count, where getCurrentSavePoint
     * yields null.
     */
    private int index;
    private String targetSavePoint;
    private final Interview interview;
    private ISavePoints savePoints;
    public SavePointTracker(Interview interview) {
        this.interview = interview;
        this.setSavePoints(interview.getSavePoints());
    }
    private ISavePoint getCurrentSavePoint()
    {
        ISavePoint ret = null;
        // Out-of-range cursors give null instead of an exception, such as -1 after moveLast on an
        // empty list or the count after moveNext past the end.
        if (this.index >= 0 && this.index < this.getSavePoints().getCount())
        {
            ret = this.getSavePoints().get___idx(this.index);
        }
        return ret;
    }
    /**
     * The interview's current save points, which the workspace may replace at any time.
     */
    private ISavePoints getSavePoints() {
        return this.interview.getSavePoints();
    }
    private void resetFromIndex()
    {
        for (int i = this.index; i < this.getSavePoints().getCount(); i++)
        {
            this.resetQuestionAt(i);
        }
    }
    private void resetQuestionAt(int index)
    {
        // Entries whose names contain a hyphen are left untouched.
        if (this.getSavePoints().get___idx(index).getName().contains("-"))
        {
            return;
        }

        // Clears the dirty flag, takes the question off path and keeps its current value and coded
        // response as the off-path answers.
        this.getSavePoints().get___idx(index).getQuestion().getResponse().setIsDirty(false);
        this.getSavePoints().get___idx(index).getQuestion().getInfo().setIsOnPath(false);
        this.getSavePoints().get___idx(index).getQuestion().getInfo().setOffPathResponse(this.getSavePoints().get___idx(index).getQuestion().getResponse().getValue());
        this.getSavePoints().get___idx(index).getQuestion().getInfo().setOffPathCodedResponse(this.getSavePoints().get___idx(index).getQuestion().getResponse().getCoded());
    }
    private void setSavePoints(ISavePoints value) {
    this.savePoints = value;
}

    public void add(ISavePoint savePoint)
    {
        // With the cursor outside the list the new point is simply appended.
        if (index < 0 || index >= this.getSavePoints().getCount())
        {
            this.getSavePoints().addSavePoint(savePoint);
        }
        else
        {
            if (index > 0) {
                // Past the first position the name is made unique against the entries before
                // index, before it is compared below.
                savePoint.setName(((SavePoints)this.getSavePoints()).getUniqueKey(savePoint.getName(), index - 1));
            }
            String name = this.getSavePoints().get___idx(index).getName();
            // Same name: replace in place, linking the new point back to the entry before it.
            if (StringUtils.isEqual( name,  savePoint.getName()))
            {
                savePoint.setPrevious(index > 0 ? this.getSavePoints().get___idx(index - 1) : null);
                this.getSavePoints().set___idx(index, savePoint);
            }
            else
            {
                // Different name: with five entries and index 2, entries 2 to 4 are reset, three
                // are removed, and the new point becomes the third entry.
                this.resetFromIndex();
                this.getSavePoints().removeRange(index, this.getSavePoints().getCount() - index);
                this.getSavePoints().addSavePoint(savePoint);
            }
        }
    }
    public ISavePoints getFirst()
    {
        ISavePoints ret = new SavePoints();
        // Offered only once the cursor has moved past the first entry.
        if (this.index > 0)
        {
            ret.addSavePoint(this.getSavePoints().get___idx(0));
        }
        return ret;
    }

    public ISavePoints getGoto()
    {
        ISavePoints ret = new SavePoints();
        for (int i = 0; i < index; i++)
        {
            ret.addSavePoint(this.getSavePoints().get___idx(i));
        }
        return ret;
    }

    public ISavePoints getLast()
    {
        ISavePoints ret = new SavePoints();
        if (this.getSavePoints().getCount() > 0)
        {
            ret.addSavePoint(this.getSavePoints().get___idx(this.getSavePoints().getCount() - 1));
        }
        return ret;
    }
    public ISavePoint getNext()
    {
        ISavePoint ret = null;
        if (index + 1 < this.getSavePoints().getCount())
        {
            ret = this.getSavePoints().get___idx(index + 1);
        }
        return ret;
    }
    public ISavePoint getPrevious()
    {
        ISavePoint current = this.getCurrentSavePoint();
        return current == null ? null : current.getPrevious();
    }
    public String getTargetSavePoint() {
    return targetSavePoint;
}

    public ISavePoint moveBack()
    {
        if (index > 0)
        {
            --index;
        }
        return this.getCurrentSavePoint();
    }
    public ISavePoint moveFirst()
    {
        index = 0;
        return this.getCurrentSavePoint();
    }
    public ISavePoint moveLast()
    {
        index = this.getSavePoints().getCount() - 1;
        return this.getCurrentSavePoint();
    }
    public ISavePoint moveNext()
    {
        // Can advance up to the count itself, one past the last entry, where the current save
        // point is null.
        if (index < this.getSavePoints().getCount())
        {
            ++index;
        }
        return this.getCurrentSavePoint();
    }
    public ISavePoint restore(String name) throws IOException {
        ISavePoint ret = null;
        // Takes the first entry with a matching name; if none matches, the cursor stays put and
        // null is returned.
        for (int i = 0; i < this.getSavePoints().getCount(); i++)
        {
            if (StringUtils.isEqual(this.getSavePoints().get___idx(i).getName(),  name))
            {
                this.index = i;
                // The cursor has already moved when an IOException from the cache restore
                // propagates.
                this.getSavePoints().get___idx(i).getCache().restore(this.interview.getHandler());
                ret = this.getSavePoints().get___idx(i);
                break;
            }
        }
        return ret;
    }
    public void setTargetSavePoint(String value) {
    this.targetSavePoint = value;
}

}

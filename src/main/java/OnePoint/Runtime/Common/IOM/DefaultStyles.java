/*
 * Builds a tree of default styles (a base style, category styles, grid and label style lists, a
 * navigation style and per-question styles), most of them derived from the base. The no-argument
 * constructor must create the base style first because later entries copy from getDefault(). Lists
 * are filled in order, so positions matter: grid entries are later read back by GridStyleTypes and
 * categories by CategoryStyleTypes. The second constructor takes prebuilt parts instead.
 */
package OnePoint.Runtime.Common.IOM;

import OnePoint.Runtime.Common.Alignments;
import OnePoint.Runtime.Common.CategoryStyleTypes;
import OnePoint.Runtime.Common.ControlTypes;
import OnePoint.Runtime.Common.ElementAlignments;
import OnePoint.Runtime.Common.FontEffects;
import OnePoint.Runtime.Common.GridStyleTypes;
import OnePoint.Runtime.Common.VerticalAlignments;

@SuppressWarnings({"incomplete-switch","unchecked"})
public class DefaultStyles  implements   IDefaultStyles {

	private ICategoryStyles __Categories;
	private IStyle __Default;
	private IStyles __Grids;
	private IStyles __Labels;
	private IStyle __Navigation;
	private IQuestionStyles __Questions;


	public DefaultStyles() {

		int i;
		int k;
		Style aCatLabel;

		setDefault(new Style());

		this.setCategories((new CategoryStyles()));

		// The first category entry is derived from the default with right element alignment; four
		// plain entries follow, giving five category styles in all.
		aCatLabel = new Style(this.getDefault());
		aCatLabel.setElementAlign(ElementAlignments.eaRight);

		this.getCategories().addCategoryStyle( new CategoryStyle(aCatLabel));
		for(i=0; i < 4; i++) {
			this.getCategories().addCategoryStyle( new CategoryStyle());
		} // for(i=0; i < 4; i++)

		this.setGrids(new Styles());
		// Seven grid styles are centred and vertically middle-aligned; afterwards the row-header
		// and alternate-row-header entries are looked up by type and reset to default alignment.
		for(i=0; i < 7; i++)   {
			Style a = new Style(this.getDefault());
			a.setAlign(Alignments.alCenter);
			a.setElementAlign(ElementAlignments.eaDefault);
			a.setVerticalAlign(VerticalAlignments.vaMiddle);
			this.__Grids.addStyles(a );
		}

		this.__Grids.get___idx(GridStyleTypes.gsRowHeader).setAlign(Alignments.alDefault);
		this.__Grids.get___idx(GridStyleTypes.gsAltRowHeader).setAlign(Alignments.alDefault);

		this.setLabels(new Styles());

		for(i=0; i < 7; i++)  {
			Style labelStyle = new Style(this.getDefault());

			// Only index 3 changes: red colour and bold font effects. It falls through to default,
			// which does nothing more.
			switch(i) {
			case 1: 
			case 2: 
				break; 
			case 3: 
				labelStyle.setColor("Red");
				labelStyle.getFont().setEffects(FontEffects.feBold);
			default:
				break;
			}

			this.__Labels.addStyles(labelStyle);
		} /*for(i=0; i < 7; i++) */

		// Navigation is a button control that is 70px wide.
		this.setNavigation((new Style(this.getDefault() )));
		this.getNavigation().getControl().setType(ControlTypes.ctButton);
		this.getNavigation().setWidth("70px");

		this.setQuestions(new QuestionStyles());

		// The loop runs fourteen times but only cases 0 to 12 add anything, so i = 13 adds no
		// question style. Case 0 starts with the shared csSingle category style (added through
		// Add) and adds three new ones, giving four; cases 1 to 12 use four fresh ones. Each
		// question also gets five blank styles and a style whose control is a single-line edit.
		for(i=0; i < 14; i++) {
			CategoryStyles aCatStyle = new CategoryStyles();

			switch(i) {
			case 0:         
				aCatStyle.Add(this.getCategories().get___idx(CategoryStyleTypes.csSingle));
				for(k=0; k< 3; k++) { 
					aCatStyle.add(new CategoryStyle());
				}
				this.getQuestions().add(i,new QuestionStyle(aCatStyle, this.createDefaultStyles(), new Style(null, null, new ControlStyle(ControlTypes.ctSingleLineEdit), null) ));
				break;
			case 1:          
			case 2:          
			case 3:       
			case 4:        
			case 5:          
			case 6:      
			case 7:         
			case 8:        
			case 9:      
			case 10:          
			case 11:  
			case 12:           
				for(k=0; k< 4; k++)  { 
					aCatStyle.add( new CategoryStyle());
				}
				this.getQuestions().add(i,new QuestionStyle(aCatStyle, this.createDefaultStyles(), new Style(null, null, new ControlStyle(ControlTypes.ctSingleLineEdit), null) ));
				break;
			} // switch(i) 
		} // for(i=0; i < 14; i++) 
	}

	// Stores the given parts as they are; no defaults are built.
	public DefaultStyles(ICategoryStyles pCategories, IStyle pDefault, IStyles pGrids, IStyles pLabels, IStyle pNavigation, IQuestionStyles pQuestions) {
		this.setCategories(pCategories);
		this.setDefault(pDefault);
		this.setGrids(pGrids);
		this.setLabels(pLabels);
		this.setNavigation(pNavigation);
		this.setQuestions(pQuestions);

	}

	// The five entries are plain new Style objects and are not derived from the default style.
	private IStyles createDefaultStyles() {
		Styles result;

		result = new Styles();

		for(int i=0; i < 5; i++) {
			result.addStyles(new Style());
		} //  for(int i=0; i < 5; i++)

		return result;
	}

	public ICategoryStyles getCategories()                      { return this.__Categories;   }
	public IStyle getDefault()                         { return this.__Default;      }
	public IStyles getGrids()                             { return this.__Grids;        }
	public IStyles getLabels()                            { return this.__Labels;       }
	public IStyle getNavigation()                      { return this.__Navigation;   }
	public IQuestionStyles getQuestions()                       { return this.__Questions;    }
	public void setCategories(ICategoryStyles value)              { this.__Categories = value;   } 
	public void setDefault(IStyle value)                 { this.__Default = value;      }
	public void setGrids(IStyles value)                   { this.__Grids = value;       }
	public void setLabels(IStyles value)                  { this.__Labels = value;      }
	public void setNavigation(IStyle value)            { this.__Navigation = value;  }
	public void setQuestions(IQuestionStyles value)             { this.__Questions = value;   }
}

/*
 * Twenty-eight control kinds, with ctStatic first at ordinal zero and ctCustom last at
 * twenty-seven.
 */
package OnePoint.Runtime.Common;

public enum ControlTypes{
ctStatic,
ctEdit,
ctSingleLineEdit,
ctMultiLineEdit,
ctDropList,
ctComboList,
ctRadioButton,
ctCheckButton,
ctListBox,
ctListControl,
ctButton,
ctDate,
ctTime,
ctDateTime,
ctPassword,
ctMaxDiff,
ctBucket,
ctImageMap,
ctSlider,
ctBarCode,
ctGeoCode,
ctMedia, 
ctHotspot,
ctDragAndDrop,
ctStar,
ctEmail,
ctButtonList,
ctCustom
}

/*
 * Eighteen element kinds, mostly analysis rows such as bases, totals and statistics, with ordinals
 * in declaration order from mtCategory.
 */
package OnePoint.Runtime.Common;

public enum ElementTypeConstants{
mtCategory,
mtAnalysisSubheading,
mtAnalysisBase,
mtAnalysisSubtotal,
mtAnalysisSummaryData,
mtAnalysisDerived,
mtAnalysisTotal,
mtAnalysisMean,
mtAnalysisStdDev,
mtAnalysisStdErr,
mtAnalysisSampleVariance,
mtAnalysisMinimum,
mtAnalysisMaximum,
mtArrayLevel,
mtArrayIndex,
mtArrayCategory,
mtCategoryList,
mtAnalysisCategory
}

/*
 * Ordinals 1, 2, 4, 8 and 16 hold named modes, and the reserved entries fill the gaps between
 * them.
 */
package OnePoint.Runtime.Common;

public enum InterviewModesConstants{
	imEmpty,
	imPhone,
	imWeb,
	reserved0,
	imLocal,
	reserved1,
	reserved2,
	reserved3,
	imPaper_Scanning,
	reserved4,
	reserved5,
	reserved6,
	reserved7,
	reserved8,
	reserved9,
	reserved10,
	imPaper_Manual_Entry
}

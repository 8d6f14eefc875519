/*
 * Interview modes that carry explicit byte ids, with reserved entries filling the unassigned ids;
 * convert scans every constant for a matching id and returns null when none matches. The ids do
 * not follow declaration order: for example, imSms is 32 and imMobile_App is 64, so each ordinal
 * differs from its id. Lookups must therefore go through getId or convert.
 */
package OnePoint.Runtime.Common;

public enum InterviewModes{
	
	imWeb (0) ,
	imPhone (1) ,
	imLocal (2) ,
	imDataEntry (3),
	reserved0 (4),
	reserved1 (5),
	reserved2 (6) ,
	reserved3 (7),
	reserved4 (8) ,
	reserved5 (9),
	reserved6 (16) ,


	reserved7 (17),
	reserved8 (18) ,
	reserved9 (19) ,
	reserved10 (20),
	reserved11 (21) ,
	reserved12 (22),
	reserved13 (23) ,
	reserved14 (24),
	reserved15 (25) ,
	reserved16 (33),


	reserved17 (34),
	reserved18 (35) ,
	reserved19 (36),
	reserved20 (37) ,
	reserved21 (38),
	reserved22 (39) ,
	reserved23 (40),
	reserved24 (41) ,
	reserved25 (48),
	reserved26 (49) ,


	reserved27 (50),
	imSms (32),
	reserved28 (51) ,
	reserved29 (52),
	reserved30 (53),
	reserved31 (54),
	reserved32 (55),
	reserved33 (56),
	reserved34 (57),
	reserved35 (65),
	reserved36 (66),
	reserved37 (67),
	reserved38 (68),
	reserved39 (69),
	reserved40 (70),
	reserved41 (71),
	reserved42 (72),
	reserved43 (73),
	reserved44 (80),
	reserved45 (81),
	reserved46 (82),
	reserved47 (83),
	reserved48 (84),
	reserved49 (85),
	reserved50 (86),
	reserved51 (87),
	reserved52 (88),
	reserved53 (89),
	reserved54 (96),
	reserved55 (97),
	reserved56 (98),
	reserved57 (99),
	reserved58 (100),
	imMobile_App(64);
	
	

	private final byte id;
	private InterviewModes(int id) {
		// Every id fits in a byte, since the largest, 100, is below 127, so the cast keeps each
		// value exact.
		this.id = (byte) id;
	}
	public static InterviewModes convert(byte id) {
		for (final InterviewModes type : InterviewModes.values()) {
			if (type.getId() == id) {
				return type;
			}
		}
		return null;
	}
	public byte getId() {
		return this.id;
	}
}

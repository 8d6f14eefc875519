package OnePoint.Runtime.Common;

/**
 * The ordinal is the only number: langILANGUAGE is 0, langICOUNTRY 5, langIDEFAULTLANGUAGE 10 and
 * langSISO3166CTRYNAME 15. Inserting a constant shifts every later value.
 */
public enum LanguageConstants{

	/**
	 *  language id 
	 */
	langILANGUAGE,
	/**
	 *  (abbreviated) name of language, in the language itself
	 */
	langSLANGUAGE,

	/**
	 * (abbreviated) name of language, in English
	 */
	langSENGLANGUAGE,

	/**
	 *  extended abbreviated name of language, in the language itself
	 */
	langSABBREVLANGNAME,

	/**
	 * native name of language, in the language itself
	 */
	langSNATIVELANGNAME,

	/**
	 * country code (the same as the country portion of the locale ID, 
	 * but it can be used anywhere a country code is needed rather than a locale ID)
	 */
	langICOUNTRY,
	langSCOUNTRY,
	langSENGCOUNTRY,
	langSABBREVCTRYNAME,
	langSNATIVECTRYNAME,

	/**
	 * default language ID used in the MS Operating Systems
	 */
	langIDEFAULTLANGUAGE,

	/**
	 * default country code used in MS OS
	 */
	langIDEFAULTCOUNTRY,
	langIDEFAULTCODEPAGE,
	langIDEFAULTANSICODEPAGE,
	langSISO639LANGNAME,
	langSISO3166CTRYNAME

}

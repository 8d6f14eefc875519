/*
 * Mutable state for one class image, filled by Loader and read by Builder: versions, access flags,
 * constant pool, class and super class names with their 0-based pool indexes, interfaces, fields,
 * methods, attributes and long strings. The constructor gives every array except attributes an
 * empty value, so the length loops in Builder work on a fresh context. Attributes stay null until
 * set, and Builder treats null as none.
 */
package OnePoint.Runtime.RecordLibrary.RecordHelpers;

import OnePoint.Runtime.VirtualMachine.Core.Attribute;
import OnePoint.Runtime.VirtualMachine.Core.Constant;
import OnePoint.Runtime.VirtualMachine.Core.Field;

import app.collections.enumerate.DistinctList;

public class RecordContext
{
	private short accessFlags;

	//region Fields
	private Attribute[] attributes;
	/**
	 * Position i holds the entry whose stream index is i + 1.
	 */
	private Constant[] constants;
	private Field[] fields;
	private String[] interfaces;
	/**
	 * Extra strings appended by the two-array Loader constructor after the class is read.
	 */
	private DistinctList<String> longStrings;
		private short majorVersion;
		private String metaDataClass;
		private String metaDataSuperClass;
		/**
		 * 0-based position of the class entry in constants; its text is copied into metaDataClass.
		 */
		private short metaDataClassIndex;

		/**
		 * 0-based position of the super class entry, likewise mirrored in metaDataSuperClass.
		 */
		private short metaDataSuperClassIndex;
		/**
		 * Methods share the Field type with fields and are written with the same layout.
		 */
		private Field[] methods;
		private short minorVersion;


	//endregion

	//region Properties
	public short getAccessFlags()
	{
		return accessFlags;
	}

	public Attribute[] getAttributes()
	{
		return attributes;
	}

	public Constant[] getConstants()
	{
		return constants;
	}

	public Field[] getFields()
	{
		return fields;
	}

	public String[] getInterfaces()
	{
		return interfaces;
	}

	public DistinctList<String> getLongStrings()
	{
		return longStrings;
	}

	public short getMajorVersion()
	{
		return majorVersion;
	}

	public String getMetaDataClass()
	{
		return metaDataClass;
	}

	public short getMetaDataClassIndex()
	{
		return metaDataClassIndex;
	}

	public String getMetaDataSuperClass()
	{
		return metaDataSuperClass;
	}

	public short getMetaDataSuperClassIndex()
	{
		return metaDataSuperClassIndex;
	}

	public Field[] getMethods()
	{
		return methods;
	}

	public short getMinorVersion()
	{
		return minorVersion;
	}

	public void setAccessFlags(short accessFlags)
	{
		this.accessFlags = accessFlags;
	}

	public void setAttributes(Attribute[] attributes)
	{
		this.attributes = attributes;
	}

	public void setConstants(Constant[] constants)
	{
		this.constants = constants;
	}

	public void setFields(Field[] fields)
	{
		this.fields = fields;
	}

	public void setInterfaces(String[] interfaces)
	{
		this.interfaces = interfaces;
	}

	//endregion

	//region Constructor
	public RecordContext()
	{
		//Initialize the arrays and defaults

		setFields(new Field[0]);
		setConstants(new Constant[0]);
		setMethods(new Field[0]);
		setInterfaces(new String[0]);

		// A fresh context reports minor version 1 and major version 0 until Loader reads real
		// values.
		setMinorVersion((short)1);
		setMajorVersion((short)0);
		// Empty names stand for no class until load resolves them from the pool.
		setMetaDataClass("");
		setMetaDataSuperClass("");
		setLongStrings(new DistinctList<String>());
	}

	public void setLongStrings(DistinctList<String> longStrings)
	{
		this.longStrings = longStrings;
	}

	public void setMajorVersion(short value)
	{
		majorVersion = value;
	}

	public void setMetaDataClass(String value)
	{
		metaDataClass = value;
	}

	public void setMetaDataClassIndex(short value)
	{
		metaDataClassIndex = value;
	}

	public void setMetaDataSuperClass(String value)
	{
		metaDataSuperClass = value;
	}

	public void setMetaDataSuperClassIndex(short value)
	{
		metaDataSuperClassIndex = value;
	}

	//endregion

	public void setMethods(Field[] methods)
	{
		this.methods = methods;
	}

	public void setMinorVersion(short value)
	{
		minorVersion = value;
	}
}

/*
 * Models one entry of the expression symbol table, built through static factory methods that set
 * usage, access, descriptor and value: a class, constant, field, local, label, method, enumerator
 * or structure. Symbols form a tree. add attaches children and sets their parent, and contains and
 * lookup search the children by case-insensitive reference, then fall through to the descriptor's
 * type for member-bearing usages. serialize and deserialize write and read the same fixed field
 * order, so they must change together. Collection types are resolved against the global table held
 * by SymbolBuilder, which must be initialized first.
 */
package OnePoint.Runtime.Expressions.Helpers.SymbolManagement;

import OnePoint.Runtime.Common.BasicTypes.DynamicArray;
import OnePoint.Runtime.Common.BasicTypes.Variant;
import OnePoint.Runtime.Common.IOM.Interview;
import OnePoint.Runtime.Common.IOM.Question;
import OnePoint.Runtime.Expressions.Handler;
import OnePoint.Runtime.Helpers.ScriptReader;
import OnePoint.Runtime.Helpers.ScriptWriter;

import support.lang.ref.Holder;
import app.util.StringUtils;
import app.resource.Disposer;
import app.ui.styles.StyleName;
import app.web.WebApplication;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class Symbol implements ISymbol
 {
   private boolean isBaseType;
   private boolean isCollection;
   private boolean isExternal;
   /**
    * Backs both getIsPublic and getIsLocal, which always return opposite values; setIsLocal(true)
    * clears this flag.
    */
   private boolean isPublic;
   private boolean isStatic;
   private boolean isTemporary;
   private boolean touched;
   /**
    * Element type searched by contains when isCollection is true; set by setCollection or read
    * back by deserialize.
    */
   private ISymbol collectionType;
   private ISymbol parent;
   private Access accessType;
   private Descriptor descriptor;
   private SymbolTable children;
   private SymbolType usage;
   private String name;
   private String nameSpace;
   /**
    * Explicit reference, consulted by getReference only for usages other than non-base Class and
    * Method.
    */
   private String reference;
   private Object value;
   private boolean isMethod;

   /**
    * Defaults are Get access, Class usage, an empty child table and an empty Descriptor, so
    * getChildren and getDescriptor return non-null until replaced.
    */
   public Symbol()
    {
      accessType = Access.Get;
      usage = SymbolType.Class;
      setChildren(new SymbolTable());
      setDescriptor(new Descriptor());
      setIsCollection(false);
      setTouched(false);
   }

   /**
    * Creates a modifiable, non-static local field typed LOnePoint/Array; holding a new
    * DynamicArray over the given bounds.
    */
   public static ISymbol array(String name, int [] bounds)
    {
      return field(name, "Modify", "LOnePoint/Array;", new DynamicArray(bounds, 0), false, false);
   }

   public static ISymbol booleanConstant(String name, boolean value)
    {
      return constant(name, "Z", value);
   }

   public static ISymbol clasz(String name, String nameSpace, boolean isExternal, boolean isPublic, boolean isStatic, boolean isBaseType)
    {
      Symbol s = new Symbol();

      {
         s.setName(name);
         s.setNameSpace(nameSpace);
         s.setIsExternal(isExternal);
         s.setIsPublic(isPublic);
         s.setIsStatic(isStatic);
         s.setIsBaseType(isBaseType);
         s.setUsage(SymbolType.Class);
         s.setAccessType(Access.Get);
         return s;
      }
   }

   public static ISymbol constant(String name, String descriptor, Object value)
    {
      Symbol s = new Symbol();

      {
         s.setName(name);
         s.setDescription(descriptor);
         s.setValue(value);
         s.setIsExternal(false);
         s.setIsPublic(false);
         s.setUsage(SymbolType.Constant);
         s.setAccessType(Access.Get);
         return s;
      }
   }

   /**
    * Reads fields in exactly the order serialize writes them; any exception while reading makes
    * this return null instead of propagating. Access and usage are stored as enum ordinals, so
    * reordering either enum changes what stored bytes decode to.
    */
   public static ISymbol deserialize(Handler handler, ScriptReader r)
    {
      Symbol s = new Symbol();

      try
       {
         s.setAccessType(Access.convert(r.readByte()));
         // The children flag precedes the nested table; when it is false, the empty table from the
         // constructor stays.
         if (r.readBoolean())
          {
            s.setChildren(SymbolTable.deserialize(handler, null, r));
         }

         s.setIsCollection(r.readBoolean());
         if (s.getIsCollection())
          {
            // The element type is a full nested symbol in the same format, read recursively.
            s.setCollectionType(deserialize(handler, r));
         }

         String descriptor = r.readString();

         // "_" is the short form serialize writes for the Variant descriptor.
         s.setDescriptor(new Descriptor(StringUtils.equals(descriptor, "_") ? "LOnePoint/Variant;" : descriptor));
         s.setIsBaseType(r.readBoolean());
         s.setIsExternal(r.readBoolean());
         s.setIsMethod(r.readBoolean());
         s.isPublic = r.readBoolean();
         s.setIsStatic(r.readBoolean());
         s.setIsTemporary(r.readBoolean());
         s.setName(r.readString());
         // An empty reference was written as a single space and is stored as read.
         s.setReference(r.readString());
         s.setTouched(r.readBoolean());
         s.setUsage(SymbolType.convert(r.readByte()));

         // True when the serialized value was itself a Variant; decides below whether to keep the
         // Variant or unwrap it with toObject.
         Boolean isVariant = r.readBoolean();
         Variant variant = Variant.fromStream(r);

         // these cv types mark the interview and a question (see serialize)
         if (variant.getCvType() == Variant.CvIOM)
          {
            // The interview is not rebuilt from the stream; the handler's current interview is
            // attached instead.
            s.setValue(handler.getInterview());
            return s;
         }

         if (variant.getCvType() == Variant.CvQuestion)
          {
            // A question is likewise replaced by a new Question bound to the handler's interview,
            // not restored from the stream.
            s.setValue(new Question(handler.getInterview()));
            return s;
         }

         s.setValue(isVariant ? variant : variant.toObject());
         return s;
      }
      catch (Exception x)
       {
         return null;
      }
   }

   /**
    * Wraps the stream in a ScriptReader and disposes it in finally, whether deserialization
    * returns a symbol or null.
    */
   public static ISymbol deserialize(Handler handler, InputStream stream) throws IOException
    {
      ScriptReader r = new ScriptReader(stream);
      try
       {
         return deserialize(handler, r);
      }
      finally
       {
         Disposer.ofCloseable(r).dispose();
      }
   }

   /**
    * Convenience overload that reads a symbol from a whole byte array.
    */
   public static ISymbol deserialize(Handler handler, byte []data) throws IOException
    {
      return deserialize(handler, new ByteArrayInputStream(data));
   }

   /**
    * A label with no name, otherwise built like label().
    */
   public static ISymbol dummy()
    {
      Symbol s = new Symbol();

      {
         s.setUsage(SymbolType.Label);
         s.setAccessType(Access.Get);
         s.setIsExternal(false);
         s.setIsPublic(false);
         return s;
      }
   }

   /**
    * Loads OnePoint.Runtime.Common.<name> and stores the Class object itself as the value; an
    * unknown name throws ClassNotFoundException before any symbol is built.
    */
   public static ISymbol enumerator(String name) throws ClassNotFoundException
    {
      Class c = Class.forName( "OnePoint.Runtime.Common." + name );
      Symbol s = new Symbol();

      {
         s.setName(name);
         s.setAccessType(Access.Get);
         s.setUsage(SymbolType.Enumerator);
         s.setIsExternal(false);
         s.setIsPublic(false);
         s.setIsStatic(true);
         s.setIsBaseType(true);
         s.setValue(c);
         return s;
      }
   }

   /**
    * access must match an Access constant name exactly, such as "Modify"; Enum.valueOf throws
    * IllegalArgumentException for any other string. The descriptor string is parsed into a new
    * Descriptor.
    */
   public static ISymbol field(String name, String access, String descriptor, Object value, boolean isStatic, boolean isPublic)
    {
      Symbol s = new Symbol();

      {
         s.setAccessType(Access.valueOf(access));
         s.setUsage(SymbolType.Field);
         s.setIsExternal(false);
         s.setIsStatic(isStatic);
         s.setIsPublic(isPublic);
         s.setName(name);
         s.setDescription(descriptor);
         s.setValue(value);
         return s;
      }
   }

   public static ISymbol floatConstant(String name, float value)
    {
      return constant(name, "F", value);
   }

   /**
    * Does nothing when the namespace is empty. Otherwise it scans the public member classes of
    * StyleName for one whose binary name (such as app.ui.styles.StyleName$Inner) equals the
    * symbol's name. The first match is instantiated through its no-argument constructor and
    * becomes the value; with no match the value stays unchanged.
    */
   public static void createObject(Holder<ISymbol> symbol)
      throws IllegalAccessException, InstantiationException
    {
      if (StringUtils.isEmpty(symbol.get().getNameSpace()))
       {
         return;
      }

      new StyleName(symbol.get().getNameSpace());
      Class [] classes = StyleName.class.getClasses();
      for (Class c : classes)
       {
         if (StringUtils.equals(c.getName(), symbol.get().getName()))
          {
            symbol.get().setValue(c.newInstance());
            break;
         }
      }
   }

   public static ISymbol integer(String name)
    {
      return field(name, "Modify", "I", "", false, false);
   }

   public static ISymbol integerConstant(String name, int value)
    {
      return constant(name, "I", value);
   }

   public static ISymbol label(String name)
    {
      Symbol s = new Symbol();

      {
         s.setUsage(SymbolType.Label);
         s.setAccessType(Access.Get);
         s.setIsExternal(false);
         s.setIsPublic(false);
         s.setName(name);
         return s;
      }
   }

   public static ISymbol local(Object value)
    {
      return local("", value);
   }

   /**
    * A modifiable local typed as Variant, holding an empty Variant; local(Object) and object build
    * on it.
    */
   public static ISymbol local(String name)
    {
      return field(name, "Modify", "LOnePoint/Variant;", new Variant(), false, false);
   }

   /**
    * convertObjectToVariant reports its result through the Holder, so the value is read back from
    * it; the converted Variant, not the raw value, becomes the symbol's value.
    */
   public static ISymbol local(String name, Object value)
    {
      ISymbol s = local(name);
      Variant v = new Variant();
      Holder<Variant> h = new Holder<Variant>(v);

      Variant.convertObjectToVariant(value, h);
      s.setValue(h.get());
      return s;
   }

   /**
    * Unlike the four-argument overload, this marks the method public and touched and keeps the
    * constructor's empty Descriptor.
    */
   public static ISymbol method(String name)
    {
      Symbol s = new Symbol();

      {
         s.setUsage(SymbolType.Method);
         s.setIsExternal(false);
         s.setIsPublic(true);
         s.setTouched(true);
         s.setName(name);
         return s;
      }
   }

   public static ISymbol method(String name, String descriptor, boolean touched, boolean isPublic)
    {
      Symbol s = new Symbol();

      {
         s.setUsage(SymbolType.Method);
         s.setIsExternal(false);
         s.setName(name);
         s.setDescription(descriptor);
         s.setTouched(touched);
         s.setIsPublic(isPublic);
         return s;
      }
   }

   /**
    * A public, unnamed local whose value is stored as given, without the Variant conversion that
    * local(Object) performs; the descriptor stays LOnePoint/Variant;.
    */
   public static ISymbol object(Object value)
    {
      ISymbol s = local("");
      s.setIsPublic(true);
      s.setValue(value);
      return s;
   }

   public static ISymbol stringConstant(String name, String value)
    {
      return constant(name, "LOnePoint/String;", value);
   }

   /**
    * Looks in OnePoint.Runtime.Common first and falls back to OnePoint.Runtime.Common.IOM when
    * that class is missing; ClassNotFoundException escapes only when both are absent. The Class
    * object becomes the value.
    */
   public static ISymbol structure(String name) throws ClassNotFoundException
    {
      Class c;

      try
       {
         c = Class.forName("OnePoint.Runtime.Common." + name);
         if (c == null)
          {
            c = Class.forName( "OnePoint.Runtime.Common.IOM." + name );
         }
      }
      catch (ClassNotFoundException x)
       {
         c = Class.forName( "OnePoint.Runtime.Common.IOM." + name );
      }

      Symbol s = new Symbol();

      {
         s.setName(name);
         s.setAccessType(Access.Get);
         s.setUsage(SymbolType.Structure);
         s.setIsExternal(false);
         s.setIsPublic(false);
         s.setIsStatic(true);
         s.setIsBaseType(true);
         s.setValue(c);
         return s;
      }
   }

   /**
    * An unnamed constant with descriptor V whose value is Variant.nulls().
    */
   public static ISymbol voids()
    {
      return constant("", "V", Variant.nulls());
   }

   /**
    * Rejects the symbol when contains already matches its name, returning false and leaving its
    * parent unset. Because contains compares against references and may consult the collection or
    * descriptor type, a name can be refused even when no direct child shares it.
    */
   @Override
   public boolean add(ISymbol symbol)
    {
      if (contains(symbol.getName()))
       {
         return false;
      }

      symbol.setParent(this);
      getChildren().add(symbol);
      return true;
   }

   /**
    * Searches the element type's children when this is a collection, otherwise its own. A child
    * matches when its reference equals symbolname ignoring case. It also matches when it takes a
    * variable-length parameter list and symbolname starts with its name; for example, a varargs
    * child named Max matches "max(II)". Without a match, member-bearing usages defer to the
    * descriptor type.
    */
   @Override
   public boolean contains(String symbolname)
    {
      for (ISymbol symbol : ((getIsCollection()) ? getCollectionType() : this).getChildren().getSymbols())
       {
         if (StringUtils.equals(symbol.getReference().toLowerCase(), symbolname.toLowerCase()))
          {
            return true;
         }

         if (symbolname.toLowerCase().startsWith(symbol.getName().toLowerCase()))
          {
            if (symbol.getHasVariableLengthParameterList())
             {
               return true;
            }
         }
      }

      if (!hasMembers())
       {
         return false;
      }

      return getDescriptor().getType().contains(symbolname);
   }

   public Access getAccessType()
    {
      return accessType;
   }

   @Override
   public SymbolTable getChildren()
    {
      return children;
   }

   public ISymbol getCollectionType()
    {
      return collectionType;
   }

   @Override
   public Descriptor getDescriptor()
    {
      return descriptor;
   }

   public boolean getHasChildren()
    {
      return getChildren().getCount() > 0;
   }

   /**
    * True when the last parameter's name starts with "["; an empty parameter table gives false
    * without indexing.
    */
   @Override
   public boolean getHasVariableLengthParameterList()
    {
      return  ((getDescriptor().getParameters().getCount() > 0) && getDescriptor().getParameters().get___idx(getDescriptor().getParameters().getCount() - 1).getName().startsWith("["));
   }

   public boolean getIsBaseType()
    {
      return isBaseType;
   }

   public boolean getIsCollection()
    {
      return isCollection;
   }

   @Override
   public boolean getIsExternal()
    {
      return isExternal;
   }

   @Override
   public boolean getIsLocal()
    {
      return !isPublic;
   }

   public boolean getIsMethod()
    {
      return isMethod;
   }

   @Override
   public boolean getIsPublic()
    {
      return isPublic;
   }

   public boolean getIsStatic()
    {
      return isStatic;
   }

   public boolean getIsTemporary()
    {
      return isTemporary;
   }

   @Override
   public String getName()
    {
      return name;
   }

   @Override
   public String getNameSpace()
    {
      return nameSpace;
   }

   @Override
   public SymbolTable getParameters()
    {
      return getDescriptor().getParameters();
   }

   @Override
   public ISymbol getParent()
    {
      return parent;
   }

   /**
    * Non-base classes whose name does not start with "<" give L<name>;, for example Foo gives
    * LFoo;, with case kept. Methods give the name followed by the descriptor's string form, also
    * case kept. Every other symbol returns the explicit reference if set, otherwise namespace/name
    * or just the name, lowercased: namespace Sys with name Count gives sys/count.
    */
   @Override
   public String getReference()
    {
      if ((getUsage() == SymbolType.Class) && ( !getIsBaseType() && !getName().startsWith("<") ))
       {
         return "L" + getName() + ";";
      }
      else if (getUsage() == SymbolType.Method)
       {
         return getName() + getDescriptor();
      }
      else
       {
         String ref = ( StringUtils.isEmpty(reference) ? (( StringUtils.isEmpty(getNameSpace()) ? "" : getNameSpace() + "/" )) + getName() : reference );
         return ref.toLowerCase();
      }
   }

   /**
    * Base types and non-fields report their name. For a field, only a Variant-typed descriptor
    * looks at the runtime value: String gives "string" and Integer gives "J". A null or any other
    * value gives "V", as does any non-Variant descriptor.
    */
   public String getSubType()
    {
      if (getIsBaseType() || (getUsage() != SymbolType.Field))
       {
         return getName();
      }

      if (!StringUtils.equals(getDescriptor().getType().getReference(), "LOnePoint/Variant;"))
       {
         return "V";
      }

      if (getValue() == null)
       {
         return "V";
      }

      String type = getValue().getClass().getSimpleName();

      if (type.equals("String"))
       {
         return "string";
      }

      if (type.equals("Integer"))
       {
         return "J";
      }

      return "V";
   }

   public boolean getTouched()
    {
      return touched;
   }

   public ISymbol getType()
    {
      return getDescriptor().getType();
   }

   @Override
   public SymbolType getUsage()
    {
      return usage;
   }

   @Override
   public Object getValue()
    {
      return value;
   }

   // whether lookups fall through to the members of the descriptor's type
   private boolean hasMembers()
    {
      switch (getUsage())
       {
         case Constant:
         case Label:
         case Class:
            return false;

         case Structure:
         case Interface:
         case Field:
         case Method:
            return true;

         default:
            return false;
      }
   }

   /**
    * Matches only this symbol's own children by case-insensitive reference; unlike contains, it
    * ignores the collection type and varargs prefixes. On a miss, member-bearing usages search the
    * descriptor type and others return null.
    */
   @Override
   public ISymbol lookup(String symbolName)
    {
      for (ISymbol symbol : getChildren().getSymbols())
       {
         if (StringUtils.equals(symbol.getReference().toLowerCase(), symbolName.toLowerCase()))
          {
            return symbol;
         }
      }

      if (!hasMembers())
       {
         return null;
      }

      return getDescriptor().getType().lookup(symbolName);
   }

   /**
    * Writes, in order: the access ordinal, the children flag and table, the collection flag and
    * element symbol, and the descriptor string. Then come six flags, name, reference, touched, the
    * usage ordinal, a Variant-origin flag and the value as a Variant stream.
    */
   @Override
   public byte[] serialize() throws IOException
    {
      ByteArrayOutputStream stream = new ByteArrayOutputStream();
      ScriptWriter w = new ScriptWriter(stream);

      try
       {
         w.write((byte)getAccessType().ordinal());
         w.write(getHasChildren());

         if (getHasChildren())
          {
            w.write(getChildren().serialize());
         }

         w.write(getIsCollection());
         if (getIsCollection())
          {
            w.write(getCollectionType().serialize());
         }

         String descriptor = getDescriptor().toString();

         // The common Variant descriptor is shortened to "_", and deserialize expands it back.
         descriptor = StringUtils.equals(descriptor, "LOnePoint/Variant;") ? "_" : descriptor;
         w.write(descriptor);
         w.write(getIsBaseType());
         w.write(getIsExternal());
         w.write(getIsMethod());
         w.write(isPublic);
         w.write(getIsStatic());
         w.write(getIsTemporary());
         w.write(getName());
         // An empty reference is written as a single space.
         w.write(StringUtils.isEmpty(getReference()) ? " " : getReference());
         w.write(getTouched());
         w.write((byte)getUsage().ordinal());

         Boolean isVariant = getValue() instanceof Variant;
         Variant variant = null;

         w.write(isVariant.booleanValue());
         if (isVariant)
          {
            variant = (Variant) getValue();
         }
         else
          {
            // Non-Variant values are wrapped so every value goes out in Variant stream form; the
            // flag written above lets deserialize unwrap them again.
            variant = new Variant(getValue());
         }

         // Interview and Question values are tagged with special cv types, so deserialize
         // reattaches them to the handler's interview instead of decoding them.
         if (getValue() instanceof Interview)
          {
            variant.setCvType(Variant.CvIOM);
         }
         else if (getValue() instanceof Question)
          {
            variant.setCvType(Variant.CvQuestion);
         }

         w.write(variant.toStream().toByteArray());
         return stream.toByteArray();
      }
      finally
       {
         // Disposes the writer even when a write throws; the returned byte array has already been
         // taken when this runs.
         Disposer.ofCloseable(w).dispose();
      }
   }

   public void setAccessType(Access accessType)
    {
      this.accessType = accessType;
   }

   @Override
   public void setChildren(SymbolTable children)
    {
      this.children = children;
   }

   public void setIsCollection(boolean value)
    {
      isCollection = value;
   }

   /**
    * An empty value clears the collection flag but leaves collectionType as it was. Otherwise the
    * element type is looked up by name in SymbolBuilder's global table, which must already be set,
    * for example by SymbolBuilder.initialize.
    */
   @Override
   public void setCollection(String value)
    {
      if (StringUtils.isEmpty(value))
       {
         setIsCollection(false);
      }
      else
       {
         setIsCollection(true);
         setCollectionType(SymbolBuilder.getGlobal().lookup(value));
      }
   }

   public void setCollectionType(ISymbol value)
    {
      collectionType = value;
   }

   /**
    * Parses the string into a fresh Descriptor, which replaces any parameters set earlier through
    * setParameters.
    */
   @Override
   public void setDescription(String value)
    {
      setDescriptor(new Descriptor(value));
   }

   @Override
   public void setDescriptor(Descriptor value)
    {
      descriptor = value;
   }

   public void setIsBaseType(boolean isBaseType)
    {
      this.isBaseType = isBaseType;
   }

   @Override
   public void setIsExternal(boolean isExternal)
    {
      this.isExternal = isExternal;
   }

   @Override
   public void setIsLocal(boolean value)
    {
      isPublic = !value;
   }

   public void setIsMethod(boolean isMethod)
    {
      this.isMethod = isMethod;
   }

   @Override
   public void setIsPublic(boolean value)
    {
      isPublic = value;
   }

   public void setIsStatic(boolean value)
    {
      isStatic = value;
   }

   public void setIsTemporary(boolean isTemporary)
    {
      this.isTemporary = isTemporary;
   }

   @Override
   public void setName(String value)
    {
      name = value;
   }

   @Override
   public void setNameSpace(String value)
    {
      nameSpace = value;
   }

   @Override
   public void setParameters(SymbolTable value)
    {
      getDescriptor().setParameters(value);
   }

   @Override
   public void setParent(ISymbol value)
    {
      parent = value;
   }

   @Override
   public void setReference(String value)
    {
      reference = value;
   }

   public void setTouched(boolean touched)
    {
      this.touched = touched;
   }

   @Override
   public void setUsage(SymbolType value)
    {
      if (WebApplication.isDebugEnabled())
       {
         new StringBuilder().append(" ").append(value).toString();
      }

      usage = value;
   }

   @Override
   public void setValue(Object value)
    {
      this.value = value;
   }

   /**
    * Builds a multi-line dump that starts with toStringSummary; child summaries are listed only
    * for Class usage. Runtime exceptions pass through, and checked ones are wrapped in
    * RuntimeException.
    */
   @Override
   public String toString()
    {
      try
       {
         StringBuilder s = new StringBuilder();

         s.append(toStringSummary() + System.getProperty("line.separator"));
         s.append(String.format(StringUtils.localize("Namespace: '{0}'"), getNameSpace()) + System.getProperty("line.separator"));
         s.append( String.format( StringUtils.localize("Usage: {0}"), getUsage()) + System.getProperty("line.separator"));
         s.append( String.format( StringUtils.localize("Static: {0}") , getIsStatic()) + System.getProperty("line.separator"));
         s.append( String.format( StringUtils.localize("Public: {0}") , getIsPublic()) + System.getProperty("line.separator"));
         s.append( String.format( StringUtils.localize("Base Type: {0}") , getIsBaseType()) + System.getProperty("line.separator"));
         s.append( String.format( StringUtils.localize("Temporary: {0}") , getIsTemporary()) + System.getProperty("line.separator"));
         s.append( String.format( StringUtils.localize("External: {0}") , getIsExternal()) + System.getProperty("line.separator"));
         s.append( String.format( StringUtils.localize("Method: {0}") , getIsMethod()) + System.getProperty("line.separator"));
         // Base types show their name in place of the descriptor.
         s.append( String.format( StringUtils.localize("Descriptor: {0}, {1}") , (getIsBaseType()) ? getName() : getDescriptor().toString(), getSubType()) + System.getProperty("line.separator"));
         s.append( String.format( StringUtils.localize("Collection: {0}") , getIsCollection()) + System.getProperty("line.separator"));

         if (( getIsCollection() && ( getCollectionType() != null ) ))
          {
            s.append( String.format( StringUtils.localize("Collection Class: {0}"), getCollectionType()) + System.getProperty("line.separator"));
         }

         if (( getUsage() == SymbolType.Class ) && ( getChildren().getCount() > 0 ))
          {
            s.append( "Children..." + System.getProperty( "line.separator" ) );
            for (ISymbol symbol : getChildren().getSymbols())
             {
               s.append( "  " + symbol.toStringSummary() + System.getProperty ( "line.separator" ) );
            }
         }

         return s.toString();
      }
      catch (RuntimeException x)
       {
         throw x;
      }
      catch (Exception x)
       {
         throw new RuntimeException(x);
      }
   }

   /**
    * One-line form giving name, reference, descriptor and subtype.
    */
   @Override
   public String toStringSummary()
    {
      return String.format(StringUtils.localize("'{0}', {1} ({2} [{3}])"), getName(), getReference(), getDescriptor(), getSubType());
   }
   
 }

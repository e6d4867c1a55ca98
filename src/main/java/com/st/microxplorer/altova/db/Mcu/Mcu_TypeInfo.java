/*
 * Builds static lookup tables that describe an XML schema's types and their members, so that any
 * complex type, built-in xs type or member slot can be found by an integer index. Integer
 * constants name positions in three arrays: namespaces (2 entries), types (61) and members (78).
 * Each nested _altova_mi_ class holds a half-open begin/end slice of members for the type at the
 * matching types index. InfoBinder hands these same static arrays to every NamespaceInfo, TypeInfo
 * and MemberInfo it is passed to. All of this is filled once during class initialization, in
 * declaration order, by TypeInfoCreator and then MemberInfoCreator.
 */
package com.st.microxplorer.altova.db.Mcu;

import com.altova.typeinfo.FacetInfo;
import com.altova.typeinfo.InfoBinderInterface;
import com.altova.typeinfo.MemberInfo;
import com.altova.typeinfo.NamespaceInfo;
import com.altova.typeinfo.TypeInfo;
import com.altova.xml.Xs;

/**
 * Everything here is static: the three arrays and the int constants that index them.
 */
@SuppressWarnings("all")
public class Mcu_TypeInfo
{
  /**
   * These are indices into namespaces. Entry 0 is the schema's own namespace with an empty prefix,
   * and entry 1 is the XML Schema namespace with prefix xs, following the order of the array
   * literal below.
   */
  public static final int _altova_ni = 0;
  /**
   * The TypeInfo rows pass the literals 0 and 1 rather than these constants, so the constants and
   * the literals must agree by value.
   */
  public static final int _altova_ni_xs = 1;
  /**
   * _altova_tif and _altova_til bound the half-open range of type indices [0, 13) that belong to
   * namespace 0. They are the same numbers passed as the last two arguments of the first
   * NamespaceInfo.
   */
  public static final int _altova_tif = 0;
  /**
   * Each _altova_ti_ constant is a position in types, and initTypes0 writes the matching row at
   * exactly that index. MemberInfo rows use these constants both for the owning type and for the
   * value type. Indices 2 through 12 have empty local names, so the constant is the only handle to
   * them.
   */
  public static final int _altova_ti_altova_McuType = 0;
  /**
   * This constant indexes the type whose local name is "Mcu". Its members, rows 24 to 27, are the
   * slots Condition, Context, Mcu and SpecificParameter, and each is allowed at most once.
   */
  public static final int _altova_ti_altova_Mcu2 = 1;
  public static final int _altova_ti_altova_ConditionType = 2;
  public static final int _altova_ti_altova_ContextType = 3;
  public static final int _altova_ti_altova_SpecificParameterType = 4;
  public static final int _altova_ti_altova_IPType = 5;
  public static final int _altova_ti_altova_ContextSplitType = 6;
  public static final int _altova_ti_altova_ContextIPType = 7;
  public static final int _altova_ti_altova_PinType = 8;
  public static final int _altova_ti_altova_SignalType = 9;
  public static final int _altova_ti_altova_VoltageType = 10;
  public static final int _altova_ti_altova_CurrentType = 11;
  public static final int _altova_ti_altova_TemperatureType = 12;
  /**
   * Namespace 0 holds 13 types, and 13 is also the first xs index. The two constants share a value
   * because the xs block starts exactly where namespace 0 ends.
   */
  public static final int _altova_til = 13;
  public static final int _altova_tif_xs = 13;
  /**
   * The xs block runs in ASCII order of local name, with uppercase before lowercase, so NOTATION
   * (21) comes before Name (22). Two unnamed helper types follow at 59 and 60.
   */
  public static final int _altova_ti_xs_altova_ENTITIES = 13;
  public static final int _altova_ti_xs_altova_ENTITY = 14;
  public static final int _altova_ti_xs_altova_ID = 15;
  public static final int _altova_ti_xs_altova_IDREF = 16;
  public static final int _altova_ti_xs_altova_IDREFS = 17;
  public static final int _altova_ti_xs_altova_NCName = 18;
  public static final int _altova_ti_xs_altova_NMTOKEN = 19;
  public static final int _altova_ti_xs_altova_NMTOKENS = 20;
  public static final int _altova_ti_xs_altova_NOTATION = 21;
  public static final int _altova_ti_xs_altova_Name = 22;
  public static final int _altova_ti_xs_altova_QName = 23;
  public static final int _altova_ti_xs_altova_anySimpleType = 24;
  public static final int _altova_ti_xs_altova_anyType = 25;
  public static final int _altova_ti_xs_altova_anyURI = 26;
  public static final int _altova_ti_xs_altova_base64Binary = 27;
  /**
   * Constants with a trailing 2, such as boolean2, byte2 and string2, still index the types whose
   * local names are plain "boolean", "byte" and "string" (see types[28], types[29] and types[52]).
   */
  public static final int _altova_ti_xs_altova_boolean2 = 28;
  public static final int _altova_ti_xs_altova_byte2 = 29;
  public static final int _altova_ti_xs_altova_date = 30;
  public static final int _altova_ti_xs_altova_dateTime = 31;
  public static final int _altova_ti_xs_altova_decimal = 32;
  public static final int _altova_ti_xs_altova_double2 = 33;
  public static final int _altova_ti_xs_altova_duration = 34;
  public static final int _altova_ti_xs_altova_float2 = 35;
  public static final int _altova_ti_xs_altova_gDay = 36;
  public static final int _altova_ti_xs_altova_gMonth = 37;
  public static final int _altova_ti_xs_altova_gMonthDay = 38;
  public static final int _altova_ti_xs_altova_gYear = 39;
  public static final int _altova_ti_xs_altova_gYearMonth = 40;
  public static final int _altova_ti_xs_altova_hexBinary = 41;
  public static final int _altova_ti_xs_altova_int2 = 42;
  public static final int _altova_ti_xs_altova_integer = 43;
  public static final int _altova_ti_xs_altova_language = 44;
  public static final int _altova_ti_xs_altova_long2 = 45;
  public static final int _altova_ti_xs_altova_negativeInteger = 46;
  public static final int _altova_ti_xs_altova_nonNegativeInteger = 47;
  public static final int _altova_ti_xs_altova_nonPositiveInteger = 48;
  public static final int _altova_ti_xs_altova_normalizedString = 49;
  public static final int _altova_ti_xs_altova_positiveInteger = 50;
  public static final int _altova_ti_xs_altova_short2 = 51;
  public static final int _altova_ti_xs_altova_string2 = 52;
  public static final int _altova_ti_xs_altova_time = 53;
  public static final int _altova_ti_xs_altova_token = 54;
  public static final int _altova_ti_xs_altova_unsignedByte = 55;
  public static final int _altova_ti_xs_altova_unsignedInt = 56;
  public static final int _altova_ti_xs_altova_unsignedLong = 57;
  public static final int _altova_ti_xs_altova_unsignedShort = 58;
  /**
   * stringType and intType are unnamed xs-namespace types, each owning one member that carries the
   * text value. McuType's Core and Die and SpecificParameterType's PossibleValue use stringType.
   * Flash, Frequency, E2prom, Ram, CCMRam and IONb use intType.
   */
  public static final int _altova_ti_xs_altova_stringType = 59;
  public static final int _altova_ti_xs_altova_intType = 60;
  /**
   * This is the total type count, and createTypes sizes its array with it. Inserting a type
   * anywhere but the end shifts every later _altova_ti_ constant and the xs range given in
   * namespaces.
   */
  public static final int _altova_til_xs = 61;
  /**
   * This must be declared before namespaces, types and members, because each of their initializers
   * passes binder. A static initializer may not read a later static field by its simple name, so
   * moving this line below them would fail to compile.
   */
  public static InfoBinderInterface binder = new InfoBinder();
  /**
   * Entry 0 covers type indices [0, 13) and entry 1 covers [13, 61). These ranges must stay in
   * step with _altova_til, _altova_tif_xs and _altova_til_xs.
   */
  public static final NamespaceInfo[] namespaces = { new NamespaceInfo(binder, "http://mcd.rou.st.com/modules.php?name=mcu", "", 0, 13), new NamespaceInfo(binder, "http://www.w3.org/2001/XMLSchema", "xs", 13, 61) };
  /**
   * This runs after namespaces and before members. The field is assigned only when createTypes
   * returns, so InfoBinder.getTypes gives null during that call.
   */
  public static final TypeInfo[] types = new TypeInfoCreator().createTypes(binder);
  /**
   * This is built last. Until the assignment completes, InfoBinder.getMembers returns null.
   */
  public static final MemberInfo[] members = new MemberInfoCreator().createMembers(binder); 


  /**
   * Member index constants for McuType: begin and end bound its slice [0, 24) of members, and each
   * named constant is the index of one row in initMembers0. Rows 0 to 9 carry flag 2 and an empty
   * namespace. Rows 10 to 23 are in the schema namespace with flag 0 and no upper bound on
   * occurrences.
   */
  public static class _altova_mi_altova_McuType
  {
    public static final int begin = 0;
    public static final int _RefName = 0;
    public static final int _RPN = 1;
    public static final int _Family = 2;
    public static final int _Line = 3;
    /**
     * _Package2 points at the row whose local name is "Package".
     */
    public static final int _Package2 = 4;
    public static final int _HasPowerPad = 5;
    public static final int _DBVersion = 6;
    public static final int _IOType = 7;
    public static final int _FwLibrary = 8;
    public static final int _ClockTree = 9;
    public static final int _IP = 10;
    public static final int _Pin = 11;
    public static final int _Flash = 12;
    public static final int _Core = 13;
    public static final int _Frequency = 14;
    public static final int _E2prom = 15;
    public static final int _Ram = 16;
    public static final int _CCMRam = 17;
    public static final int _IONb = 18;
    public static final int _Voltage = 19;
    public static final int _Current = 20;
    public static final int _Temperature = 21;
    public static final int _Die = 22;
    public static final int _Context = 23;
    /**
     * This end equals the next class's begin. Every nested class keeps that chain in type-index
     * order, so the slices cover members from 0 to 78 with no gap or overlap.
     */
    public static final int end = 24;
  }


  /**
   * This is the slice [24, 28) for the type named "Mcu". _Mcu3 is the row whose local name is
   * "Mcu" and whose value type is McuType, so this type can nest one whole McuType.
   */
  public static class _altova_mi_altova_Mcu2
  {
    public static final int begin = 24;
    public static final int _Condition = 24;
    public static final int _Context = 25;
    public static final int _Mcu3 = 26;
    public static final int _SpecificParameter = 27;
    public static final int end = 28;
  }


  /**
   * ConditionType has two members, Expression and Diagnostic, each with min and max occurs of 1.
   * Both the Mcu type (row 24) and PinType (row 66) use it as a value type.
   */
  public static class _altova_mi_altova_ConditionType
  {
    public static final int begin = 28;
    public static final int _Expression = 28;
    public static final int _Diagnostic = 29;
    public static final int end = 30;
  }


  /**
   * ContextType owns rows 30 to 39. Name, Core and Comment are typed anySimpleType rather than
   * string, and Secure is boolean. McuType uses this type without limit (row 23), while the Mcu
   * type uses it at most once (row 25).
   */
  public static class _altova_mi_altova_ContextType
  {
    public static final int begin = 30;
    public static final int _Name = 30;
    public static final int _ShortName = 31;
    public static final int _LongName = 32;
    public static final int _Core = 33;
    public static final int _Secure = 34;
    public static final int _GenType = 35;
    public static final int _GroupName = 36;
    public static final int _GroupShortName = 37;
    public static final int _SemaphoreSuffix = 38;
    public static final int _Comment = 39;
    public static final int end = 40;
  }


  /**
   * SpecificParameterType has a required Name and an optional DefaultValue. PossibleValue repeats
   * without limit and wraps its text in the unnamed stringType.
   */
  public static class _altova_mi_altova_SpecificParameterType
  {
    public static final int begin = 40;
    public static final int _Name = 40;
    public static final int _DefaultValue = 41;
    public static final int _PossibleValue = 42;
    public static final int end = 43;
  }


  /**
   * IPType spans rows 43 to 52, ten members: eight flag-2 rows, then two unbounded
   * schema-namespace rows. Worked nesting: row 52 has value type 6 (ContextSplitType), whose row
   * 54 has value type 7 (ContextIPType), which owns rows 55 to 60.
   */
  public static class _altova_mi_altova_IPType
  {
    public static final int begin = 43;
    public static final int _InstanceName = 43;
    public static final int _Name = 44;
    public static final int _Version = 45;
    public static final int _ClockEnableMode = 46;
    public static final int _ConfigFile = 47;
    public static final int _AccessControl = 48;
    public static final int _PowerDomain = 49;
    public static final int _IPContextCoupling = 50;
    public static final int _SpecificParameter = 51;
    public static final int _ContextSplit = 52;
    public static final int end = 53;
  }


  /**
   * ContextSplitType's ContextIP, row 54, is the only unbounded member here with a lower bound of
   * 1, so at least one must appear.
   */
  public static class _altova_mi_altova_ContextSplitType
  {
    public static final int begin = 53;
    public static final int _Name = 53;
    public static final int _ContextIP = 54;
    public static final int end = 55;
  }


  /**
   * ContextIPType has six members: ContextName, which is required and typed anySimpleType, three
   * optional booleans, and two optional strings.
   */
  public static class _altova_mi_altova_ContextIPType
  {
    public static final int begin = 55;
    public static final int _ContextName = 55;
    public static final int _DefaultSelection = 56;
    public static final int _InitializerForced = 57;
    public static final int _ForcedSelection = 58;
    public static final int _ValidatedOnSelect = 59;
    public static final int _SynchronizedContexts = 60;
    public static final int end = 61;
  }


  /**
   * PinType covers rows 61 to 66. Position and Name are required and Variant and Type are
   * optional, followed by unbounded Signal and Condition slots.
   */
  public static class _altova_mi_altova_PinType
  {
    public static final int begin = 61;
    public static final int _Position = 61;
    public static final int _Name = 62;
    public static final int _Variant = 63;
    public static final int _Type = 64;
    public static final int _Signal = 65;
    public static final int _Condition = 66;
    public static final int end = 67;
  }


  /**
   * SignalType has a required Name and an optional IOModes.
   */
  public static class _altova_mi_altova_SignalType
  {
    public static final int begin = 67;
    public static final int _Name = 67;
    public static final int _IOModes = 68;
    public static final int end = 69;
  }


  /**
   * VoltageType, CurrentType and TemperatureType each own two optional double members. A McuType
   * can hold any number of each through rows 19 to 21.
   */
  public static class _altova_mi_altova_VoltageType
  {
    public static final int begin = 69;
    public static final int _Min = 69;
    public static final int _Max = 70;
    public static final int end = 71;
  }


  public static class _altova_mi_altova_CurrentType
  {
    public static final int begin = 71;
    public static final int _Lowest = 71;
    public static final int _Run = 72;
    public static final int end = 73;
  }


  public static class _altova_mi_altova_TemperatureType
  {
    public static final int begin = 73;
    public static final int _Min = 73;
    public static final int _Max = 74;
    public static final int end = 75;
  }


  /**
   * From here on come the xs types. Most own no members, so begin equals end and the slice is
   * empty. Each empty slice up to anySimpleType sits at 75, because no row is added before
   * anyType.
   */
  public static class _altova_mi_xs_altova_ENTITIES
  {
    public static final int begin = 75;
    public static final int end = 75;
  }


  public static class _altova_mi_xs_altova_ENTITY
  {
    public static final int begin = 75;
    public static final int end = 75;
  }


  public static class _altova_mi_xs_altova_ID
  {
    public static final int begin = 75;
    public static final int end = 75;
  }


  public static class _altova_mi_xs_altova_IDREF
  {
    public static final int begin = 75;
    public static final int end = 75;
  }


  public static class _altova_mi_xs_altova_IDREFS
  {
    public static final int begin = 75;
    public static final int end = 75;
  }


  public static class _altova_mi_xs_altova_NCName
  {
    public static final int begin = 75;
    public static final int end = 75;
  }


  public static class _altova_mi_xs_altova_NMTOKEN
  {
    public static final int begin = 75;
    public static final int end = 75;
  }


  public static class _altova_mi_xs_altova_NMTOKENS
  {
    public static final int begin = 75;
    public static final int end = 75;
  }


  public static class _altova_mi_xs_altova_NOTATION
  {
    public static final int begin = 75;
    public static final int end = 75;
  }


  public static class _altova_mi_xs_altova_Name
  {
    public static final int begin = 75;
    public static final int end = 75;
  }


  public static class _altova_mi_xs_altova_QName
  {
    public static final int begin = 75;
    public static final int end = 75;
  }


  public static class _altova_mi_xs_altova_anySimpleType
  {
    public static final int begin = 75;
    public static final int end = 75;
  }


  /**
   * anyType owns one unnamed row (75), typed anySimpleType, with min 0 and no upper bound. McuType
   * and types 2 to 12 name anyType as their base.
   */
  public static class _altova_mi_xs_altova_anyType
  {
    public static final int begin = 75;
    public static final int _unnamed = 75;
    public static final int end = 76;
  }


  /**
   * After anyType, each empty slice sits at 76, just past row 75, until stringType claims row 76.
   */
  public static class _altova_mi_xs_altova_anyURI
  {
    public static final int begin = 76;
    public static final int end = 76;
  }


  public static class _altova_mi_xs_altova_base64Binary
  {
    public static final int begin = 76;
    public static final int end = 76;
  }


  public static class _altova_mi_xs_altova_boolean2
  {
    public static final int begin = 76;
    public static final int end = 76;
  }


  public static class _altova_mi_xs_altova_byte2
  {
    public static final int begin = 76;
    public static final int end = 76;
  }


  public static class _altova_mi_xs_altova_date
  {
    public static final int begin = 76;
    public static final int end = 76;
  }


  public static class _altova_mi_xs_altova_dateTime
  {
    public static final int begin = 76;
    public static final int end = 76;
  }


  public static class _altova_mi_xs_altova_decimal
  {
    public static final int begin = 76;
    public static final int end = 76;
  }


  public static class _altova_mi_xs_altova_double2
  {
    public static final int begin = 76;
    public static final int end = 76;
  }


  public static class _altova_mi_xs_altova_duration
  {
    public static final int begin = 76;
    public static final int end = 76;
  }


  public static class _altova_mi_xs_altova_float2
  {
    public static final int begin = 76;
    public static final int end = 76;
  }


  public static class _altova_mi_xs_altova_gDay
  {
    public static final int begin = 76;
    public static final int end = 76;
  }


  public static class _altova_mi_xs_altova_gMonth
  {
    public static final int begin = 76;
    public static final int end = 76;
  }


  public static class _altova_mi_xs_altova_gMonthDay
  {
    public static final int begin = 76;
    public static final int end = 76;
  }


  public static class _altova_mi_xs_altova_gYear
  {
    public static final int begin = 76;
    public static final int end = 76;
  }


  public static class _altova_mi_xs_altova_gYearMonth
  {
    public static final int begin = 76;
    public static final int end = 76;
  }


  public static class _altova_mi_xs_altova_hexBinary
  {
    public static final int begin = 76;
    public static final int end = 76;
  }


  public static class _altova_mi_xs_altova_int2
  {
    public static final int begin = 76;
    public static final int end = 76;
  }


  public static class _altova_mi_xs_altova_integer
  {
    public static final int begin = 76;
    public static final int end = 76;
  }


  public static class _altova_mi_xs_altova_language
  {
    public static final int begin = 76;
    public static final int end = 76;
  }


  public static class _altova_mi_xs_altova_long2
  {
    public static final int begin = 76;
    public static final int end = 76;
  }


  public static class _altova_mi_xs_altova_negativeInteger
  {
    public static final int begin = 76;
    public static final int end = 76;
  }


  public static class _altova_mi_xs_altova_nonNegativeInteger
  {
    public static final int begin = 76;
    public static final int end = 76;
  }


  public static class _altova_mi_xs_altova_nonPositiveInteger
  {
    public static final int begin = 76;
    public static final int end = 76;
  }


  public static class _altova_mi_xs_altova_normalizedString
  {
    public static final int begin = 76;
    public static final int end = 76;
  }


  public static class _altova_mi_xs_altova_positiveInteger
  {
    public static final int begin = 76;
    public static final int end = 76;
  }


  public static class _altova_mi_xs_altova_short2
  {
    public static final int begin = 76;
    public static final int end = 76;
  }


  public static class _altova_mi_xs_altova_string2
  {
    public static final int begin = 76;
    public static final int end = 76;
  }


  public static class _altova_mi_xs_altova_time
  {
    public static final int begin = 76;
    public static final int end = 76;
  }


  public static class _altova_mi_xs_altova_token
  {
    public static final int begin = 76;
    public static final int end = 76;
  }


  public static class _altova_mi_xs_altova_unsignedByte
  {
    public static final int begin = 76;
    public static final int end = 76;
  }


  public static class _altova_mi_xs_altova_unsignedInt
  {
    public static final int begin = 76;
    public static final int end = 76;
  }


  public static class _altova_mi_xs_altova_unsignedLong
  {
    public static final int begin = 76;
    public static final int end = 76;
  }


  public static class _altova_mi_xs_altova_unsignedShort
  {
    public static final int begin = 76;
    public static final int end = 76;
  }


  /**
   * This slice holds a single required row, 76, whose value type is xs string. That row is how the
   * wrapper carries its text.
   */
  public static class _altova_mi_xs_altova_stringType
  {
    public static final int begin = 76;
    public static final int _unnamed = 76;
    public static final int end = 77;
  }


  /**
   * This slice holds a single required row, 77, typed xs int. Its end, 78, is also the length
   * createMembers gives the members array.
   */
  public static class _altova_mi_xs_altova_intType
  {
    public static final int begin = 77;
    public static final int _unnamed = 77;
    public static final int end = 78;
  }


  /**
   * Binds the info objects to the three static arrays. It holds no state of its own, so every
   * instance returns the same data.
   */
  public static class InfoBinder  implements InfoBinderInterface
  {
    /**
     * Returns the array itself, not a copy, so a caller writing into it changes the table for
     * every reader.
     */
    @Override
    public NamespaceInfo[] getNamespaces() {
      return namespaces;
    }

    /**
     * This returns null while createTypes is still running, since types is assigned only after
     * that call returns.
     */
    @Override
    public TypeInfo[] getTypes() {
      return types;
    }

    /**
     * This returns null until createMembers returns at the end of static initialization.
     */
    @Override
    public MemberInfo[] getMembers() {
      return members;
    }
  };
  

  /**
   * Fills types in one pass, where each row's index equals its _altova_ti_ constant.
   */
  private static class TypeInfoCreator
  {
    /**
     * Writes all 61 rows. The arguments are binder, namespace index, local name, base type index,
     * member slice begin and end, facets, an int, and for xs types a formatter. In these rows the
     * int tracks the whitespace facet: 0 with none, 1 with preserve, 2 with replace, and 3 with
     * collapse.
     */
    private void initTypes0(InfoBinderInterface binder, TypeInfo[] types)
    {
                  // McuType is named, sits in namespace 0 and derives from anyType (25), with
                  // members 0 to 23. Namespace-0 rows pass no formatter.
                  types[0]  = new TypeInfo(binder, 0, "McuType", _altova_ti_xs_altova_anyType, _altova_mi_altova_McuType.begin, _altova_mi_altova_McuType.end, null, 0);
                  // The Mcu type passes 0 as its base argument rather than a type constant. The
                  // same 0 appears for anySimpleType, anyType and the two unnamed xs types.
                  types[1]  = new TypeInfo(binder, 0, "Mcu", 0, _altova_mi_altova_Mcu2.begin, _altova_mi_altova_Mcu2.end, null, 0);
                  // Types 2 to 12 have empty local names, so they are reached only through their
                  // index constants and the member rows that use them.
                  types[2]  = new TypeInfo(binder, 0, "", _altova_ti_xs_altova_anyType, _altova_mi_altova_ConditionType.begin, _altova_mi_altova_ConditionType.end, null, 0);
                  types[3]  = new TypeInfo(binder, 0, "", _altova_ti_xs_altova_anyType, _altova_mi_altova_ContextType.begin, _altova_mi_altova_ContextType.end, null, 0);
                  types[4]  = new TypeInfo(binder, 0, "", _altova_ti_xs_altova_anyType, _altova_mi_altova_SpecificParameterType.begin, _altova_mi_altova_SpecificParameterType.end, null, 0);
                  types[5]  = new TypeInfo(binder, 0, "", _altova_ti_xs_altova_anyType, _altova_mi_altova_IPType.begin, _altova_mi_altova_IPType.end, null, 0);
                  types[6]  = new TypeInfo(binder, 0, "", _altova_ti_xs_altova_anyType, _altova_mi_altova_ContextSplitType.begin, _altova_mi_altova_ContextSplitType.end, null, 0);
                  types[7]  = new TypeInfo(binder, 0, "", _altova_ti_xs_altova_anyType, _altova_mi_altova_ContextIPType.begin, _altova_mi_altova_ContextIPType.end, null, 0);
                  types[8]  = new TypeInfo(binder, 0, "", _altova_ti_xs_altova_anyType, _altova_mi_altova_PinType.begin, _altova_mi_altova_PinType.end, null, 0);
                  types[9]  = new TypeInfo(binder, 0, "", _altova_ti_xs_altova_anyType, _altova_mi_altova_SignalType.begin, _altova_mi_altova_SignalType.end, null, 0);
                  types[10] = new TypeInfo(binder, 0, "", _altova_ti_xs_altova_anyType, _altova_mi_altova_VoltageType.begin, _altova_mi_altova_VoltageType.end, null, 0);
                  types[11] = new TypeInfo(binder, 0, "", _altova_ti_xs_altova_anyType, _altova_mi_altova_CurrentType.begin, _altova_mi_altova_CurrentType.end, null, 0);
                  types[12] = new TypeInfo(binder, 0, "", _altova_ti_xs_altova_anyType, _altova_mi_altova_TemperatureType.begin, _altova_mi_altova_TemperatureType.end, null, 0);
                  // The list types ENTITIES, IDREFS and NMTOKENS carry whitespace collapse and
                  // minLength 1. Under XML Schema rules for list types, that minLength means at
                  // least one item.
                  types[13] = new TypeInfo(binder, 1, "ENTITIES", _altova_ti_xs_altova_anySimpleType, _altova_mi_xs_altova_ENTITIES.begin, _altova_mi_xs_altova_ENTITIES.end, new FacetInfo[] { new FacetInfo(null, "whitespace", "collapse", 0), new FacetInfo(null, "minLength", "1", 1) }, 3, Xs.AnySimpleTypeFormatter);
                  // ENTITY, ID and IDREF derive from NCName (18) and add no facets of their own.
                  types[14] = new TypeInfo(binder, 1, "ENTITY", _altova_ti_xs_altova_NCName, _altova_mi_xs_altova_ENTITY.begin, _altova_mi_xs_altova_ENTITY.end, null, 0, Xs.AnySimpleTypeFormatter);
                  types[15] = new TypeInfo(binder, 1, "ID", _altova_ti_xs_altova_NCName, _altova_mi_xs_altova_ID.begin, _altova_mi_xs_altova_ID.end, null, 0, Xs.AnySimpleTypeFormatter);
                  types[16] = new TypeInfo(binder, 1, "IDREF", _altova_ti_xs_altova_NCName, _altova_mi_xs_altova_IDREF.begin, _altova_mi_xs_altova_IDREF.end, null, 0, Xs.AnySimpleTypeFormatter);
                  types[17] = new TypeInfo(binder, 1, "IDREFS", _altova_ti_xs_altova_anySimpleType, _altova_mi_xs_altova_IDREFS.begin, _altova_mi_xs_altova_IDREFS.end, new FacetInfo[] { new FacetInfo(null, "whitespace", "collapse", 0), new FacetInfo(null, "minLength", "1", 1) }, 3, Xs.AnySimpleTypeFormatter);
                  // NCName derives from Name (22) and adds a pattern that removes the colon from
                  // both the first and the following name characters.
                  types[18] = new TypeInfo(binder, 1, "NCName", _altova_ti_xs_altova_Name, _altova_mi_xs_altova_NCName.begin, _altova_mi_xs_altova_NCName.end, new FacetInfo[] { new FacetInfo(null, "pattern", "[\\i-[:]][\\c-[:]]*", 0) }, 0, Xs.AnySimpleTypeFormatter);
                  types[19] = new TypeInfo(binder, 1, "NMTOKEN", _altova_ti_xs_altova_token, _altova_mi_xs_altova_NMTOKEN.begin, _altova_mi_xs_altova_NMTOKEN.end, new FacetInfo[] { new FacetInfo(null, "pattern", "\\c+", 0) }, 0, Xs.AnySimpleTypeFormatter);
                  types[20] = new TypeInfo(binder, 1, "NMTOKENS", _altova_ti_xs_altova_anySimpleType, _altova_mi_xs_altova_NMTOKENS.begin, _altova_mi_xs_altova_NMTOKENS.end, new FacetInfo[] { new FacetInfo(null, "whitespace", "collapse", 0), new FacetInfo(null, "minLength", "1", 1), new FacetInfo(null, "pattern", "\\c+", 0), new FacetInfo(null, "pattern", "\\c+", 0) }, 3, Xs.AnySimpleTypeFormatter);
                  types[21] = new TypeInfo(binder, 1, "NOTATION", _altova_ti_xs_altova_anySimpleType, _altova_mi_xs_altova_NOTATION.begin, _altova_mi_xs_altova_NOTATION.end, new FacetInfo[] { new FacetInfo(null, "whitespace", "collapse", 0) }, 3, Xs.AnySimpleTypeFormatter);
                  types[22] = new TypeInfo(binder, 1, "Name", _altova_ti_xs_altova_token, _altova_mi_xs_altova_Name.begin, _altova_mi_xs_altova_Name.end, new FacetInfo[] { new FacetInfo(null, "pattern", "\\i\\c*", 0) }, 0, Xs.AnySimpleTypeFormatter);
                  types[23] = new TypeInfo(binder, 1, "QName", _altova_ti_xs_altova_anySimpleType, _altova_mi_xs_altova_QName.begin, _altova_mi_xs_altova_QName.end, new FacetInfo[] { new FacetInfo(null, "whitespace", "collapse", 0) }, 3, Xs.AnySimpleTypeFormatter);
                  types[24] = new TypeInfo(binder, 1, "anySimpleType", 0, _altova_mi_xs_altova_anySimpleType.begin, _altova_mi_xs_altova_anySimpleType.end, null, 0, Xs.AnySimpleTypeFormatter);
                  types[25] = new TypeInfo(binder, 1, "anyType", 0, _altova_mi_xs_altova_anyType.begin, _altova_mi_xs_altova_anyType.end, null, 0, Xs.AnySimpleTypeFormatter);
                  types[26] = new TypeInfo(binder, 1, "anyURI", _altova_ti_xs_altova_anySimpleType, _altova_mi_xs_altova_anyURI.begin, _altova_mi_xs_altova_anyURI.end, new FacetInfo[] { new FacetInfo(null, "whitespace", "collapse", 0) }, 3, Xs.AnySimpleTypeFormatter);
                  types[27] = new TypeInfo(binder, 1, "base64Binary", _altova_ti_xs_altova_anySimpleType, _altova_mi_xs_altova_base64Binary.begin, _altova_mi_xs_altova_base64Binary.end, new FacetInfo[] { new FacetInfo(null, "whitespace", "collapse", 0) }, 3, Xs.AnySimpleTypeFormatter);
                  types[28] = new TypeInfo(binder, 1, "boolean", _altova_ti_xs_altova_anySimpleType, _altova_mi_xs_altova_boolean2.begin, _altova_mi_xs_altova_boolean2.end, new FacetInfo[] { new FacetInfo(null, "whitespace", "collapse", 0) }, 3, Xs.AnySimpleTypeFormatter);
                  // The signed integer types chain through base indices: byte 29, short 51, int
                  // 42, long 45, integer 43, decimal 32, then anySimpleType 24. Each step widens
                  // min/maxInclusive going up, and all the integer steps use IntegerFormatter.
                  types[29] = new TypeInfo(binder, 1, "byte", _altova_ti_xs_altova_short2, _altova_mi_xs_altova_byte2.begin, _altova_mi_xs_altova_byte2.end, new FacetInfo[] { new FacetInfo(null, "minInclusive", "-128", 0), new FacetInfo(null, "maxInclusive", "127", 0) }, 0, Xs.IntegerFormatter);
                  types[30] = new TypeInfo(binder, 1, "date", _altova_ti_xs_altova_anySimpleType, _altova_mi_xs_altova_date.begin, _altova_mi_xs_altova_date.end, new FacetInfo[] { new FacetInfo(null, "whitespace", "collapse", 0) }, 3, Xs.DateFormatter);
                  types[31] = new TypeInfo(binder, 1, "dateTime", _altova_ti_xs_altova_anySimpleType, _altova_mi_xs_altova_dateTime.begin, _altova_mi_xs_altova_dateTime.end, new FacetInfo[] { new FacetInfo(null, "whitespace", "collapse", 0) }, 3, Xs.DateTimeFormatter);
                  types[32] = new TypeInfo(binder, 1, "decimal", _altova_ti_xs_altova_anySimpleType, _altova_mi_xs_altova_decimal.begin, _altova_mi_xs_altova_decimal.end, new FacetInfo[] { new FacetInfo(null, "whitespace", "collapse", 0) }, 3, Xs.DecimalFormatter);
                  types[33] = new TypeInfo(binder, 1, "double", _altova_ti_xs_altova_anySimpleType, _altova_mi_xs_altova_double2.begin, _altova_mi_xs_altova_double2.end, new FacetInfo[] { new FacetInfo(null, "whitespace", "collapse", 0) }, 3, Xs.DoubleFormatter);
                  types[34] = new TypeInfo(binder, 1, "duration", _altova_ti_xs_altova_anySimpleType, _altova_mi_xs_altova_duration.begin, _altova_mi_xs_altova_duration.end, new FacetInfo[] { new FacetInfo(null, "whitespace", "collapse", 0) }, 3, Xs.DurationFormatter);
                  // float shares DoubleFormatter with double.
                  types[35] = new TypeInfo(binder, 1, "float", _altova_ti_xs_altova_anySimpleType, _altova_mi_xs_altova_float2.begin, _altova_mi_xs_altova_float2.end, new FacetInfo[] { new FacetInfo(null, "whitespace", "collapse", 0) }, 3, Xs.DoubleFormatter);
                  types[36] = new TypeInfo(binder, 1, "gDay", _altova_ti_xs_altova_anySimpleType, _altova_mi_xs_altova_gDay.begin, _altova_mi_xs_altova_gDay.end, new FacetInfo[] { new FacetInfo(null, "whitespace", "collapse", 0) }, 3, Xs.GDayFormatter);
                  types[37] = new TypeInfo(binder, 1, "gMonth", _altova_ti_xs_altova_anySimpleType, _altova_mi_xs_altova_gMonth.begin, _altova_mi_xs_altova_gMonth.end, new FacetInfo[] { new FacetInfo(null, "whitespace", "collapse", 0) }, 3, Xs.GMonthFormatter);
                  types[38] = new TypeInfo(binder, 1, "gMonthDay", _altova_ti_xs_altova_anySimpleType, _altova_mi_xs_altova_gMonthDay.begin, _altova_mi_xs_altova_gMonthDay.end, new FacetInfo[] { new FacetInfo(null, "whitespace", "collapse", 0) }, 3, Xs.GMonthDayFormatter);
                  types[39] = new TypeInfo(binder, 1, "gYear", _altova_ti_xs_altova_anySimpleType, _altova_mi_xs_altova_gYear.begin, _altova_mi_xs_altova_gYear.end, new FacetInfo[] { new FacetInfo(null, "whitespace", "collapse", 0) }, 3, Xs.GYearFormatter);
                  types[40] = new TypeInfo(binder, 1, "gYearMonth", _altova_ti_xs_altova_anySimpleType, _altova_mi_xs_altova_gYearMonth.begin, _altova_mi_xs_altova_gYearMonth.end, new FacetInfo[] { new FacetInfo(null, "whitespace", "collapse", 0) }, 3, Xs.GYearMonthFormatter);
                  types[41] = new TypeInfo(binder, 1, "hexBinary", _altova_ti_xs_altova_anySimpleType, _altova_mi_xs_altova_hexBinary.begin, _altova_mi_xs_altova_hexBinary.end, new FacetInfo[] { new FacetInfo(null, "whitespace", "collapse", 0) }, 3, Xs.HexBinaryFormatter);
                  // int's bounds equal Java's Integer.MIN_VALUE and Integer.MAX_VALUE.
                  types[42] = new TypeInfo(binder, 1, "int", _altova_ti_xs_altova_long2, _altova_mi_xs_altova_int2.begin, _altova_mi_xs_altova_int2.end, new FacetInfo[] { new FacetInfo(null, "minInclusive", "-2147483648", 0), new FacetInfo(null, "maxInclusive", "2147483647", 0) }, 0, Xs.IntegerFormatter);
                  // integer pins fractionDigits to 0 and allows an optional sign followed by at
                  // least one digit, so "+7" and "-0" match but "1.0" does not.
                  types[43] = new TypeInfo(binder, 1, "integer", _altova_ti_xs_altova_decimal, _altova_mi_xs_altova_integer.begin, _altova_mi_xs_altova_integer.end, new FacetInfo[] { new FacetInfo(null, "fractionDigits", "0", 0), new FacetInfo(null, "pattern", "[\\-+]?[0-9]+", 0) }, 0, Xs.IntegerFormatter);
                  types[44] = new TypeInfo(binder, 1, "language", _altova_ti_xs_altova_token, _altova_mi_xs_altova_language.begin, _altova_mi_xs_altova_language.end, new FacetInfo[] { new FacetInfo(null, "pattern", "[a-zA-Z]{1,8}(-[a-zA-Z0-9]{1,8})*", 0) }, 0, Xs.AnySimpleTypeFormatter);
                  // long's bounds equal Java's Long.MIN_VALUE and Long.MAX_VALUE.
                  types[45] = new TypeInfo(binder, 1, "long", _altova_ti_xs_altova_integer, _altova_mi_xs_altova_long2.begin, _altova_mi_xs_altova_long2.end, new FacetInfo[] { new FacetInfo(null, "minInclusive", "-9223372036854775808", 0), new FacetInfo(null, "maxInclusive", "9223372036854775807", 0) }, 0, Xs.IntegerFormatter);
                  types[46] = new TypeInfo(binder, 1, "negativeInteger", _altova_ti_xs_altova_nonPositiveInteger, _altova_mi_xs_altova_negativeInteger.begin, _altova_mi_xs_altova_negativeInteger.end, new FacetInfo[] { new FacetInfo(null, "maxInclusive", "-1", 0) }, 0, Xs.IntegerFormatter);
                  types[47] = new TypeInfo(binder, 1, "nonNegativeInteger", _altova_ti_xs_altova_integer, _altova_mi_xs_altova_nonNegativeInteger.begin, _altova_mi_xs_altova_nonNegativeInteger.end, new FacetInfo[] { new FacetInfo(null, "minInclusive", "0", 0) }, 0, Xs.IntegerFormatter);
                  types[48] = new TypeInfo(binder, 1, "nonPositiveInteger", _altova_ti_xs_altova_integer, _altova_mi_xs_altova_nonPositiveInteger.begin, _altova_mi_xs_altova_nonPositiveInteger.end, new FacetInfo[] { new FacetInfo(null, "maxInclusive", "0", 0) }, 0, Xs.IntegerFormatter);
                  // normalizedString is the only row with whitespace replace, and it pairs that
                  // with mode 2.
                  types[49] = new TypeInfo(binder, 1, "normalizedString", _altova_ti_xs_altova_string2, _altova_mi_xs_altova_normalizedString.begin, _altova_mi_xs_altova_normalizedString.end, new FacetInfo[] { new FacetInfo(null, "whitespace", "replace", 0) }, 2, Xs.AnySimpleTypeFormatter);
                  types[50] = new TypeInfo(binder, 1, "positiveInteger", _altova_ti_xs_altova_nonNegativeInteger, _altova_mi_xs_altova_positiveInteger.begin, _altova_mi_xs_altova_positiveInteger.end, new FacetInfo[] { new FacetInfo(null, "minInclusive", "1", 0) }, 0, Xs.IntegerFormatter);
                  types[51] = new TypeInfo(binder, 1, "short", _altova_ti_xs_altova_int2, _altova_mi_xs_altova_short2.begin, _altova_mi_xs_altova_short2.end, new FacetInfo[] { new FacetInfo(null, "minInclusive", "-32768", 0), new FacetInfo(null, "maxInclusive", "32767", 0) }, 0, Xs.IntegerFormatter);
                  // string is the only row with whitespace preserve, and it pairs that with mode
                  // 1. token and normalizedString descend from it.
                  types[52] = new TypeInfo(binder, 1, "string", _altova_ti_xs_altova_anySimpleType, _altova_mi_xs_altova_string2.begin, _altova_mi_xs_altova_string2.end, new FacetInfo[] { new FacetInfo(null, "whitespace", "preserve", 0) }, 1, Xs.AnySimpleTypeFormatter);
                  types[53] = new TypeInfo(binder, 1, "time", _altova_ti_xs_altova_anySimpleType, _altova_mi_xs_altova_time.begin, _altova_mi_xs_altova_time.end, new FacetInfo[] { new FacetInfo(null, "whitespace", "collapse", 0) }, 3, Xs.TimeFormatter);
                  types[54] = new TypeInfo(binder, 1, "token", _altova_ti_xs_altova_normalizedString, _altova_mi_xs_altova_token.begin, _altova_mi_xs_altova_token.end, new FacetInfo[] { new FacetInfo(null, "whitespace", "collapse", 0) }, 3, Xs.AnySimpleTypeFormatter);
                  // The unsigned types chain as unsignedByte 55, unsignedShort 58, unsignedInt 56,
                  // unsignedLong 57, then nonNegativeInteger 47. Each step adds only a
                  // maxInclusive, and nonNegativeInteger supplies minInclusive 0.
                  types[55] = new TypeInfo(binder, 1, "unsignedByte", _altova_ti_xs_altova_unsignedShort, _altova_mi_xs_altova_unsignedByte.begin, _altova_mi_xs_altova_unsignedByte.end, new FacetInfo[] { new FacetInfo(null, "maxInclusive", "255", 0) }, 0, Xs.IntegerFormatter);
                  types[56] = new TypeInfo(binder, 1, "unsignedInt", _altova_ti_xs_altova_unsignedLong, _altova_mi_xs_altova_unsignedInt.begin, _altova_mi_xs_altova_unsignedInt.end, new FacetInfo[] { new FacetInfo(null, "maxInclusive", "4294967295", 0) }, 0, Xs.IntegerFormatter);
                  // The bound 18446744073709551615 exceeds Long.MAX_VALUE, so it exists only as
                  // this facet string.
                  types[57] = new TypeInfo(binder, 1, "unsignedLong", _altova_ti_xs_altova_nonNegativeInteger, _altova_mi_xs_altova_unsignedLong.begin, _altova_mi_xs_altova_unsignedLong.end, new FacetInfo[] { new FacetInfo(null, "maxInclusive", "18446744073709551615", 0) }, 0, Xs.IntegerFormatter);
                  types[58] = new TypeInfo(binder, 1, "unsignedShort", _altova_ti_xs_altova_unsignedInt, _altova_mi_xs_altova_unsignedShort.begin, _altova_mi_xs_altova_unsignedShort.end, new FacetInfo[] { new FacetInfo(null, "maxInclusive", "65535", 0) }, 0, Xs.IntegerFormatter);
                  // These are the unnamed helper types, with an empty local name and base argument
                  // 0, owning members 76 and 77 respectively. intType gets IntegerFormatter and
                  // stringType gets AnySimpleTypeFormatter.
                  types[59] = new TypeInfo(binder, 1, "", 0, _altova_mi_xs_altova_stringType.begin, _altova_mi_xs_altova_stringType.end, null, 0, Xs.AnySimpleTypeFormatter);
                  types[60] = new TypeInfo(binder, 1, "", 0, _altova_mi_xs_altova_intType.begin, _altova_mi_xs_altova_intType.end, null, 0, Xs.IntegerFormatter);
    }

    /**
     * The array is sized to _altova_til_xs (61), so each index written by initTypes0 fits. A row
     * past 60 would need that constant raised, or it throws ArrayIndexOutOfBoundsException.
     */
    public TypeInfo[] createTypes(InfoBinderInterface binder) {
      TypeInfo[] types = new TypeInfo[_altova_til_xs];
      
            initTypes0(binder, types);
      
      return types;
    }
  }


  /**
   * Fills members, where each row index equals a named constant in one of the _altova_mi_ classes
   * and lies inside its owner's begin/end slice.
   */
  private static class MemberInfoCreator
  {
    // Arguments after the local name: containing type, data type, flags, min occurs, max occurs (-1 = unbounded)
    private void initMembers0(InfoBinderInterface binder, MemberInfo[] members)
    {
                  // RefName is required (min 1, max 1). Optional members in this block use min 0,
                  // as RPN and HasPowerPad do.
                  members[0]  = new MemberInfo(binder, "", "RefName", _altova_ti_altova_McuType, _altova_ti_xs_altova_string2, 2, 1, 1);
                  members[1]  = new MemberInfo(binder, "", "RPN", _altova_ti_altova_McuType, _altova_ti_xs_altova_string2, 2, 0, 1);
                  members[2]  = new MemberInfo(binder, "", "Family", _altova_ti_altova_McuType, _altova_ti_xs_altova_string2, 2, 1, 1);
                  members[3]  = new MemberInfo(binder, "", "Line", _altova_ti_altova_McuType, _altova_ti_xs_altova_string2, 2, 1, 1);
                  members[4]  = new MemberInfo(binder, "", "Package", _altova_ti_altova_McuType, _altova_ti_xs_altova_string2, 2, 1, 1);
                  members[5]  = new MemberInfo(binder, "", "HasPowerPad", _altova_ti_altova_McuType, _altova_ti_xs_altova_boolean2, 2, 0, 1);
                  members[6]  = new MemberInfo(binder, "", "DBVersion", _altova_ti_altova_McuType, _altova_ti_xs_altova_string2, 2, 1, 1);
                  members[7]  = new MemberInfo(binder, "", "IOType", _altova_ti_altova_McuType, _altova_ti_xs_altova_string2, 2, 1, 1);
                  members[8]  = new MemberInfo(binder, "", "FwLibrary", _altova_ti_altova_McuType, _altova_ti_xs_altova_string2, 2, 0, 1);
                  members[9]  = new MemberInfo(binder, "", "ClockTree", _altova_ti_altova_McuType, _altova_ti_xs_altova_anySimpleType, 2, 0, 1);
                  // From here McuType's rows switch to the schema namespace with flag 0 and max
                  // -1. Their value types are complex types or the unnamed wrappers rather than
                  // plain xs types.
                  members[10] = new MemberInfo(binder, "http://mcd.rou.st.com/modules.php?name=mcu", "IP", _altova_ti_altova_McuType, _altova_ti_altova_IPType, 0, 0, -1);
                  members[11] = new MemberInfo(binder, "http://mcd.rou.st.com/modules.php?name=mcu", "Pin", _altova_ti_altova_McuType, _altova_ti_altova_PinType, 0, 0, -1);
                  // Flash uses intType (60), so each occurrence wraps one required int in row 77.
                  members[12] = new MemberInfo(binder, "http://mcd.rou.st.com/modules.php?name=mcu", "Flash", _altova_ti_altova_McuType, _altova_ti_xs_altova_intType, 0, 0, -1);
                  // Core on McuType uses the stringType wrapper, whereas Core on ContextType (row
                  // 33) is a flag-2 anySimpleType row.
                  members[13] = new MemberInfo(binder, "http://mcd.rou.st.com/modules.php?name=mcu", "Core", _altova_ti_altova_McuType, _altova_ti_xs_altova_stringType, 0, 0, -1);
                  members[14] = new MemberInfo(binder, "http://mcd.rou.st.com/modules.php?name=mcu", "Frequency", _altova_ti_altova_McuType, _altova_ti_xs_altova_intType, 0, 0, -1);
                  members[15] = new MemberInfo(binder, "http://mcd.rou.st.com/modules.php?name=mcu", "E2prom", _altova_ti_altova_McuType, _altova_ti_xs_altova_intType, 0, 0, -1);
                  members[16] = new MemberInfo(binder, "http://mcd.rou.st.com/modules.php?name=mcu", "Ram", _altova_ti_altova_McuType, _altova_ti_xs_altova_intType, 0, 0, -1);
                  members[17] = new MemberInfo(binder, "http://mcd.rou.st.com/modules.php?name=mcu", "CCMRam", _altova_ti_altova_McuType, _altova_ti_xs_altova_intType, 0, 0, -1);
                  members[18] = new MemberInfo(binder, "http://mcd.rou.st.com/modules.php?name=mcu", "IONb", _altova_ti_altova_McuType, _altova_ti_xs_altova_intType, 0, 0, -1);
                  members[19] = new MemberInfo(binder, "http://mcd.rou.st.com/modules.php?name=mcu", "Voltage", _altova_ti_altova_McuType, _altova_ti_altova_VoltageType, 0, 0, -1);
                  members[20] = new MemberInfo(binder, "http://mcd.rou.st.com/modules.php?name=mcu", "Current", _altova_ti_altova_McuType, _altova_ti_altova_CurrentType, 0, 0, -1);
                  members[21] = new MemberInfo(binder, "http://mcd.rou.st.com/modules.php?name=mcu", "Temperature", _altova_ti_altova_McuType, _altova_ti_altova_TemperatureType, 0, 0, -1);
                  members[22] = new MemberInfo(binder, "http://mcd.rou.st.com/modules.php?name=mcu", "Die", _altova_ti_altova_McuType, _altova_ti_xs_altova_stringType, 0, 0, -1);
                  members[23] = new MemberInfo(binder, "http://mcd.rou.st.com/modules.php?name=mcu", "Context", _altova_ti_altova_McuType, _altova_ti_altova_ContextType, 0, 0, -1);
                  // The Mcu type's four rows each allow at most one occurrence, unlike McuType's
                  // unbounded rows. Row 26 nests a whole McuType.
                  members[24] = new MemberInfo(binder, "http://mcd.rou.st.com/modules.php?name=mcu", "Condition", _altova_ti_altova_Mcu2, _altova_ti_altova_ConditionType, 0, 0, 1);
                  members[25] = new MemberInfo(binder, "http://mcd.rou.st.com/modules.php?name=mcu", "Context", _altova_ti_altova_Mcu2, _altova_ti_altova_ContextType, 0, 0, 1);
                  members[26] = new MemberInfo(binder, "http://mcd.rou.st.com/modules.php?name=mcu", "Mcu", _altova_ti_altova_Mcu2, _altova_ti_altova_McuType, 0, 0, 1);
                  members[27] = new MemberInfo(binder, "http://mcd.rou.st.com/modules.php?name=mcu", "SpecificParameter", _altova_ti_altova_Mcu2, _altova_ti_altova_SpecificParameterType, 0, 0, 1);
                  members[28] = new MemberInfo(binder, "", "Expression", _altova_ti_altova_ConditionType, _altova_ti_xs_altova_string2, 2, 1, 1);
                  members[29] = new MemberInfo(binder, "", "Diagnostic", _altova_ti_altova_ConditionType, _altova_ti_xs_altova_string2, 2, 1, 1);
                  // ContextType's Name and Core use anySimpleType (24) instead of string.
                  members[30] = new MemberInfo(binder, "", "Name", _altova_ti_altova_ContextType, _altova_ti_xs_altova_anySimpleType, 2, 1, 1);
                  members[31] = new MemberInfo(binder, "", "ShortName", _altova_ti_altova_ContextType, _altova_ti_xs_altova_string2, 2, 1, 1);
                  members[32] = new MemberInfo(binder, "", "LongName", _altova_ti_altova_ContextType, _altova_ti_xs_altova_string2, 2, 1, 1);
                  members[33] = new MemberInfo(binder, "", "Core", _altova_ti_altova_ContextType, _altova_ti_xs_altova_anySimpleType, 2, 1, 1);
                  members[34] = new MemberInfo(binder, "", "Secure", _altova_ti_altova_ContextType, _altova_ti_xs_altova_boolean2, 2, 0, 1);
                  members[35] = new MemberInfo(binder, "", "GenType", _altova_ti_altova_ContextType, _altova_ti_xs_altova_string2, 2, 0, 1);
                  members[36] = new MemberInfo(binder, "", "GroupName", _altova_ti_altova_ContextType, _altova_ti_xs_altova_string2, 2, 1, 1);
                  members[37] = new MemberInfo(binder, "", "GroupShortName", _altova_ti_altova_ContextType, _altova_ti_xs_altova_string2, 2, 1, 1);
                  members[38] = new MemberInfo(binder, "", "SemaphoreSuffix", _altova_ti_altova_ContextType, _altova_ti_xs_altova_string2, 2, 0, 1);
                  members[39] = new MemberInfo(binder, "", "Comment", _altova_ti_altova_ContextType, _altova_ti_xs_altova_anySimpleType, 2, 0, 1);
                  members[40] = new MemberInfo(binder, "", "Name", _altova_ti_altova_SpecificParameterType, _altova_ti_xs_altova_string2, 2, 1, 1);
                  members[41] = new MemberInfo(binder, "", "DefaultValue", _altova_ti_altova_SpecificParameterType, _altova_ti_xs_altova_string2, 2, 0, 1);
                  // This is SpecificParameterType's only schema-namespace row, and it repeats
                  // without limit.
                  members[42] = new MemberInfo(binder, "http://mcd.rou.st.com/modules.php?name=mcu", "PossibleValue", _altova_ti_altova_SpecificParameterType, _altova_ti_xs_altova_stringType, 0, 0, -1);
                  members[43] = new MemberInfo(binder, "", "InstanceName", _altova_ti_altova_IPType, _altova_ti_xs_altova_string2, 2, 1, 1);
                  members[44] = new MemberInfo(binder, "", "Name", _altova_ti_altova_IPType, _altova_ti_xs_altova_string2, 2, 1, 1);
                  members[45] = new MemberInfo(binder, "", "Version", _altova_ti_altova_IPType, _altova_ti_xs_altova_string2, 2, 1, 1);
                  members[46] = new MemberInfo(binder, "", "ClockEnableMode", _altova_ti_altova_IPType, _altova_ti_xs_altova_string2, 2, 0, 1);
                  members[47] = new MemberInfo(binder, "", "ConfigFile", _altova_ti_altova_IPType, _altova_ti_xs_altova_string2, 2, 0, 1);
                  members[48] = new MemberInfo(binder, "", "AccessControl", _altova_ti_altova_IPType, _altova_ti_xs_altova_boolean2, 2, 0, 1);
                  members[49] = new MemberInfo(binder, "", "PowerDomain", _altova_ti_altova_IPType, _altova_ti_xs_altova_string2, 2, 0, 1);
                  members[50] = new MemberInfo(binder, "", "IPContextCoupling", _altova_ti_altova_IPType, _altova_ti_xs_altova_string2, 2, 0, 1);
                  members[51] = new MemberInfo(binder, "http://mcd.rou.st.com/modules.php?name=mcu", "SpecificParameter", _altova_ti_altova_IPType, _altova_ti_altova_SpecificParameterType, 0, 0, -1);
                  members[52] = new MemberInfo(binder, "http://mcd.rou.st.com/modules.php?name=mcu", "ContextSplit", _altova_ti_altova_IPType, _altova_ti_altova_ContextSplitType, 0, 0, -1);
                  members[53] = new MemberInfo(binder, "", "Name", _altova_ti_altova_ContextSplitType, _altova_ti_xs_altova_anySimpleType, 2, 1, 1);
                  // min 1 with max -1 means at least one ContextIP per ContextSplit.
                  members[54] = new MemberInfo(binder, "http://mcd.rou.st.com/modules.php?name=mcu", "ContextIP", _altova_ti_altova_ContextSplitType, _altova_ti_altova_ContextIPType, 0, 1, -1);
                  members[55] = new MemberInfo(binder, "", "ContextName", _altova_ti_altova_ContextIPType, _altova_ti_xs_altova_anySimpleType, 2, 1, 1);
                  members[56] = new MemberInfo(binder, "", "DefaultSelection", _altova_ti_altova_ContextIPType, _altova_ti_xs_altova_boolean2, 2, 0, 1);
                  members[57] = new MemberInfo(binder, "", "InitializerForced", _altova_ti_altova_ContextIPType, _altova_ti_xs_altova_boolean2, 2, 0, 1);
                  members[58] = new MemberInfo(binder, "", "ForcedSelection", _altova_ti_altova_ContextIPType, _altova_ti_xs_altova_boolean2, 2, 0, 1);
                  members[59] = new MemberInfo(binder, "", "ValidatedOnSelect", _altova_ti_altova_ContextIPType, _altova_ti_xs_altova_string2, 2, 0, 1);
                  members[60] = new MemberInfo(binder, "", "SynchronizedContexts", _altova_ti_altova_ContextIPType, _altova_ti_xs_altova_string2, 2, 0, 1);
                  members[61] = new MemberInfo(binder, "", "Position", _altova_ti_altova_PinType, _altova_ti_xs_altova_string2, 2, 1, 1);
                  members[62] = new MemberInfo(binder, "", "Name", _altova_ti_altova_PinType, _altova_ti_xs_altova_string2, 2, 1, 1);
                  members[63] = new MemberInfo(binder, "", "Variant", _altova_ti_altova_PinType, _altova_ti_xs_altova_string2, 2, 0, 1);
                  members[64] = new MemberInfo(binder, "", "Type", _altova_ti_altova_PinType, _altova_ti_xs_altova_string2, 2, 0, 1);
                  members[65] = new MemberInfo(binder, "http://mcd.rou.st.com/modules.php?name=mcu", "Signal", _altova_ti_altova_PinType, _altova_ti_altova_SignalType, 0, 0, -1);
                  members[66] = new MemberInfo(binder, "http://mcd.rou.st.com/modules.php?name=mcu", "Condition", _altova_ti_altova_PinType, _altova_ti_altova_ConditionType, 0, 0, -1);
                  members[67] = new MemberInfo(binder, "", "Name", _altova_ti_altova_SignalType, _altova_ti_xs_altova_string2, 2, 1, 1);
                  members[68] = new MemberInfo(binder, "", "IOModes", _altova_ti_altova_SignalType, _altova_ti_xs_altova_string2, 2, 0, 1);
                  // The Voltage, Current and Temperature values are doubles, so their type row
                  // (33) gives them DoubleFormatter.
                  members[69] = new MemberInfo(binder, "", "Min", _altova_ti_altova_VoltageType, _altova_ti_xs_altova_double2, 2, 0, 1);
                  members[70] = new MemberInfo(binder, "", "Max", _altova_ti_altova_VoltageType, _altova_ti_xs_altova_double2, 2, 0, 1);
                  members[71] = new MemberInfo(binder, "", "Lowest", _altova_ti_altova_CurrentType, _altova_ti_xs_altova_double2, 2, 0, 1);
                  members[72] = new MemberInfo(binder, "", "Run", _altova_ti_altova_CurrentType, _altova_ti_xs_altova_double2, 2, 0, 1);
                  members[73] = new MemberInfo(binder, "", "Min", _altova_ti_altova_TemperatureType, _altova_ti_xs_altova_double2, 2, 0, 1);
                  members[74] = new MemberInfo(binder, "", "Max", _altova_ti_altova_TemperatureType, _altova_ti_xs_altova_double2, 2, 0, 1);
                  // Row 75 is anyType's unnamed slot, which is optional and unbounded.
                  members[75] = new MemberInfo(binder, "", "", _altova_ti_xs_altova_anyType, _altova_ti_xs_altova_anySimpleType, 2, 0, -1);
                  // Rows 76 and 77 give the two wrappers their single required value, and both
                  // have empty names.
                  members[76] = new MemberInfo(binder, "", "", _altova_ti_xs_altova_stringType, _altova_ti_xs_altova_string2, 2, 1, 1);
                  members[77] = new MemberInfo(binder, "", "", _altova_ti_xs_altova_intType, _altova_ti_xs_altova_int2, 2, 1, 1);
    }

    public MemberInfo[] createMembers(InfoBinderInterface binder) {
      // The array is sized by _altova_mi_xs_altova_intType.end (78), the end of the last slice.
      // This holds only while intType's slice stays last in members.
      MemberInfo[] members = new MemberInfo[_altova_mi_xs_altova_intType.end];
      
            initMembers0(binder, members);
      
      return members;
    }
  }

}

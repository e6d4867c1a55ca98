/*
 * Builds the static metadata tables that the Graphics_Selector binding classes look up by index:
 * two namespaces, 54 type descriptors and 33 member descriptors. The int constants name array
 * slots. Each TypeInfo takes its member range from a nested _altova_mi_ class, and each MemberInfo
 * names its containing type and data type by _altova_ti_ constant, so the tables refer to one
 * another only through these numbers. All tables are built during static initialization in
 * declaration order, each descriptor receiving the one shared binder. Graphics_Selector2 reads
 * them through binder at fixed slots, getTypes()[0] and getMembers()[3].
 */
package com.st.microxplorer.altova.db.Graphics_Selector;

import com.altova.typeinfo.FacetInfo;
import com.altova.typeinfo.InfoBinderInterface;
import com.altova.typeinfo.MemberInfo;
import com.altova.typeinfo.NamespaceInfo;
import com.altova.typeinfo.TypeInfo;
import com.altova.xml.Xs;

/**
 * Index tables for the Graphics_Selector schema: 7 schema types, 46 built-in XML Schema types, the
 * nameless string value type, and 33 members. Every constant must equal the slot it names.
 */
public class Graphics_Selector_TypeInfo {

	/**
	 * Slot of the schema's own namespace in namespaces; the types of that namespace occupy type
	 * slots 0 to 6.
	 */
	public static final int _altova_ni = 0;
	/**
	 * Slot of the XML Schema namespace, the second entry of namespaces, whose prefix is xs.
	 */
	public static final int _altova_ni_xs = 1;

	/**
	 * Type slots are absolute indexes into types; each schema type constant is this base plus its
	 * position, so Graphics_Selector2 is 0 and PNType is 0 + 6 = 6.
	 */
	public static final int _altova_tif = 0;
	/**
	 * The document type sits at slot 0, which Graphics_Selector2.getStaticInfo reads as
	 * getTypes()[0].
	 */
	public static final int _altova_ti_altova_Graphics_Selector2 = _altova_tif + 0;
	public static final int _altova_ti_altova_ConfigurationType = _altova_tif + 1;
	public static final int _altova_ti_altova_ParamType = _altova_tif + 2;
	public static final int _altova_ti_altova_FilterType = _altova_tif + 3;
	public static final int _altova_ti_altova_PossibleValueType = _altova_tif + 4;
	/**
	 * GFXSelectorType at 0 + 5 = 5 is the data type of member 3, the element that
	 * Graphics_Selector2 exposes as its GFXSelector field.
	 */
	public static final int _altova_ti_altova_GFXSelectorType = _altova_tif + 5;
	public static final int _altova_ti_altova_PNType = _altova_tif + 6;

	/**
	 * One past the last schema type slot, 6 + 1 = 7, so it equals _altova_tif_xs and the two type
	 * ranges touch without a gap or an overlap.
	 */
	public static final int _altova_til = 7;
	/**
	 * First built-in type slot; the offsets below run from 0 to 46, giving ENTITIES at 7 and
	 * stringType at 7 + 46 = 53.
	 */
	public static final int _altova_tif_xs = 7;
	public static final int _altova_ti_xs_altova_ENTITIES = _altova_tif_xs + 0;
	public static final int _altova_ti_xs_altova_ENTITY = _altova_tif_xs + 1;
	public static final int _altova_ti_xs_altova_ID = _altova_tif_xs + 2;
	public static final int _altova_ti_xs_altova_IDREF = _altova_tif_xs + 3;
	public static final int _altova_ti_xs_altova_IDREFS = _altova_tif_xs + 4;
	public static final int _altova_ti_xs_altova_NCName = _altova_tif_xs + 5;
	public static final int _altova_ti_xs_altova_NMTOKEN = _altova_tif_xs + 6;
	public static final int _altova_ti_xs_altova_NMTOKENS = _altova_tif_xs + 7;
	public static final int _altova_ti_xs_altova_NOTATION = _altova_tif_xs + 8;
	public static final int _altova_ti_xs_altova_Name = _altova_tif_xs + 9;
	public static final int _altova_ti_xs_altova_QName = _altova_tif_xs + 10;
	public static final int _altova_ti_xs_altova_anySimpleType = _altova_tif_xs + 11;
	/**
	 * anyType at 7 + 12 = 19 is the base slot passed for every anonymous schema type,
	 * ConfigurationType through PNType.
	 */
	public static final int _altova_ti_xs_altova_anyType = _altova_tif_xs + 12;
	public static final int _altova_ti_xs_altova_anyURI = _altova_tif_xs + 13;
	public static final int _altova_ti_xs_altova_base64Binary = _altova_tif_xs + 14;
	public static final int _altova_ti_xs_altova_boolean2 = _altova_tif_xs + 15;
	public static final int _altova_ti_xs_altova_byte2 = _altova_tif_xs + 16;
	public static final int _altova_ti_xs_altova_date = _altova_tif_xs + 17;
	public static final int _altova_ti_xs_altova_dateTime = _altova_tif_xs + 18;
	public static final int _altova_ti_xs_altova_decimal = _altova_tif_xs + 19;
	public static final int _altova_ti_xs_altova_double2 = _altova_tif_xs + 20;
	public static final int _altova_ti_xs_altova_duration = _altova_tif_xs + 21;
	public static final int _altova_ti_xs_altova_float2 = _altova_tif_xs + 22;
	public static final int _altova_ti_xs_altova_gDay = _altova_tif_xs + 23;
	public static final int _altova_ti_xs_altova_gMonth = _altova_tif_xs + 24;
	public static final int _altova_ti_xs_altova_gMonthDay = _altova_tif_xs + 25;
	public static final int _altova_ti_xs_altova_gYear = _altova_tif_xs + 26;
	public static final int _altova_ti_xs_altova_gYearMonth = _altova_tif_xs + 27;
	public static final int _altova_ti_xs_altova_hexBinary = _altova_tif_xs + 28;
	public static final int _altova_ti_xs_altova_int2 = _altova_tif_xs + 29;
	public static final int _altova_ti_xs_altova_integer = _altova_tif_xs + 30;
	public static final int _altova_ti_xs_altova_language = _altova_tif_xs + 31;
	public static final int _altova_ti_xs_altova_long2 = _altova_tif_xs + 32;
	public static final int _altova_ti_xs_altova_negativeInteger = _altova_tif_xs + 33;
	public static final int _altova_ti_xs_altova_nonNegativeInteger = _altova_tif_xs + 34;
	public static final int _altova_ti_xs_altova_nonPositiveInteger = _altova_tif_xs + 35;
	public static final int _altova_ti_xs_altova_normalizedString = _altova_tif_xs + 36;
	public static final int _altova_ti_xs_altova_positiveInteger = _altova_tif_xs + 37;
	public static final int _altova_ti_xs_altova_short2 = _altova_tif_xs + 38;
	public static final int _altova_ti_xs_altova_string2 = _altova_tif_xs + 39;
	public static final int _altova_ti_xs_altova_time = _altova_tif_xs + 40;
	public static final int _altova_ti_xs_altova_token = _altova_tif_xs + 41;
	public static final int _altova_ti_xs_altova_unsignedByte = _altova_tif_xs + 42;
	public static final int _altova_ti_xs_altova_unsignedInt = _altova_tif_xs + 43;
	public static final int _altova_ti_xs_altova_unsignedLong = _altova_tif_xs + 44;
	public static final int _altova_ti_xs_altova_unsignedShort = _altova_tif_xs + 45;
	/**
	 * The nameless entry: its TypeInfo has an empty local name, it is the data type of the Config
	 * members 0 and 30, and it contains member 32.
	 */
	public static final int _altova_ti_xs_altova_stringType = _altova_tif_xs + 46;
	/**
	 * One past the last type slot, 53 + 1 = 54; createTypes sizes the types array with it and
	 * namespace 1 ends its type range here, so adding a type means raising this bound together
	 * with every later offset.
	 */
	public static final int _altova_til_xs = 54;

	/**
	 * Hands out the three static tables. The getters read the static fields each time they are
	 * called, so during class initialization they return null for any table not yet assigned, and
	 * the filled arrays afterwards.
	 */
	public static class InfoBinder implements InfoBinderInterface {
		public NamespaceInfo[] getNamespaces() { return namespaces; }
		public TypeInfo[] getTypes() { return types; }
		public MemberInfo[] getMembers() { return members; }
	}
	/**
	 * Created before the tables below, which are given it while they are built, so it must stay
	 * declared above them.
	 */
	public static InfoBinderInterface binder = new InfoBinder();

	/**
	 * Each entry gives the binder, the namespace URI, the prefix (empty for the schema's own
	 * namespace) and a pair of type slot bounds: 0 and 7 for the schema, 7 and 54 for XML Schema,
	 * matching the type constants above.
	 */
	public static final NamespaceInfo[] namespaces = {
		new NamespaceInfo(binder, "http://mcd.rou.st.com/modules.php?name=mcu", "", _altova_tif, _altova_tif_xs),		// 0
		new NamespaceInfo(binder, "http://www.w3.org/2001/XMLSchema", "xs", _altova_tif_xs, _altova_til_xs)		// 1
	};

	/**
	 * Built after namespaces and before members; each TypeInfo receives only int member bounds,
	 * not the members array, so building types first needs no member descriptor to exist yet.
	 */
	public static final TypeInfo[] types = new TypeInfoCreator().createTypes(binder);
	private static class TypeInfoCreator {
		/**
		 * Fills each slot from 0 to 53 once. Arguments: binder, namespace slot (0 or 1), local
		 * name, base type slot, member range begin and end, facets, an int, and for built-in types
		 * a formatter. In every entry here that int is 3 where the whitespace facet is collapse, 2
		 * for replace, 1 for preserve and 0 where there is no whitespace facet.
		 */
		private void initTypes0(InfoBinderInterface binder, TypeInfo[] types) {
			// The document type, named Graphics_Selector in namespace 0; its member range 0 to 7
			// holds the global elements, and it passes 0 in the base slot.
			types[_altova_ti_altova_Graphics_Selector2] = new TypeInfo(binder, 0, "Graphics_Selector", 0, _altova_mi_altova_Graphics_Selector2.begin, _altova_mi_altova_Graphics_Selector2.end, null, 0);
			// Anonymous complex types have an empty local name and derive from anyType; each takes
			// its range from the matching _altova_mi_ class, e.g. ConfigurationType gets 7 and 9,
			// so members 7 and 8.
			types[_altova_ti_altova_ConfigurationType] = new TypeInfo(binder, 0, "", _altova_ti_xs_altova_anyType, _altova_mi_altova_ConfigurationType.begin, _altova_mi_altova_ConfigurationType.end, null, 0);
			types[_altova_ti_altova_ParamType] = new TypeInfo(binder, 0, "", _altova_ti_xs_altova_anyType, _altova_mi_altova_ParamType.begin, _altova_mi_altova_ParamType.end, null, 0);
			types[_altova_ti_altova_FilterType] = new TypeInfo(binder, 0, "", _altova_ti_xs_altova_anyType, _altova_mi_altova_FilterType.begin, _altova_mi_altova_FilterType.end, null, 0);
			types[_altova_ti_altova_PossibleValueType] = new TypeInfo(binder, 0, "", _altova_ti_xs_altova_anyType, _altova_mi_altova_PossibleValueType.begin, _altova_mi_altova_PossibleValueType.end, null, 0);
			types[_altova_ti_altova_GFXSelectorType] = new TypeInfo(binder, 0, "", _altova_ti_xs_altova_anyType, _altova_mi_altova_GFXSelectorType.begin, _altova_mi_altova_GFXSelectorType.end, null, 0);
			types[_altova_ti_altova_PNType] = new TypeInfo(binder, 0, "", _altova_ti_xs_altova_anyType, _altova_mi_altova_PNType.begin, _altova_mi_altova_PNType.end, null, 0);
			// List types such as ENTITIES derive directly from anySimpleType and carry collapse
			// whitespace plus a minLength of 1, so an empty list value falls outside that facet.
			types[_altova_ti_xs_altova_ENTITIES] = new TypeInfo(binder, 1, "ENTITIES", _altova_ti_xs_altova_anySimpleType, _altova_mi_xs_altova_ENTITIES.begin, _altova_mi_xs_altova_ENTITIES.end, new FacetInfo[] {
				new FacetInfo(null,  "whitespace", "collapse", 0 ),
				new FacetInfo(null,  "minLength", "1", 1 )
			}, 3, Xs.AnySimpleTypeFormatter );
			// ENTITY, ID and IDREF derive from NCName, which derives from Name, which derives from
			// token, so the base slots form a chain back to anySimpleType.
			types[_altova_ti_xs_altova_ENTITY] = new TypeInfo(binder, 1, "ENTITY", _altova_ti_xs_altova_NCName, _altova_mi_xs_altova_ENTITY.begin, _altova_mi_xs_altova_ENTITY.end, null, 0, Xs.AnySimpleTypeFormatter );
			types[_altova_ti_xs_altova_ID] = new TypeInfo(binder, 1, "ID", _altova_ti_xs_altova_NCName, _altova_mi_xs_altova_ID.begin, _altova_mi_xs_altova_ID.end, null, 0, Xs.AnySimpleTypeFormatter );
			types[_altova_ti_xs_altova_IDREF] = new TypeInfo(binder, 1, "IDREF", _altova_ti_xs_altova_NCName, _altova_mi_xs_altova_IDREF.begin, _altova_mi_xs_altova_IDREF.end, null, 0, Xs.AnySimpleTypeFormatter );
			types[_altova_ti_xs_altova_IDREFS] = new TypeInfo(binder, 1, "IDREFS", _altova_ti_xs_altova_anySimpleType, _altova_mi_xs_altova_IDREFS.begin, _altova_mi_xs_altova_IDREFS.end, new FacetInfo[] {
				new FacetInfo(null,  "whitespace", "collapse", 0 ),
				new FacetInfo(null,  "minLength", "1", 1 )
			}, 3, Xs.AnySimpleTypeFormatter );
			// NCName's pattern subtracts the colon from the character classes that Name's pattern
			// \i\c* uses, both for the first character and the rest.
			types[_altova_ti_xs_altova_NCName] = new TypeInfo(binder, 1, "NCName", _altova_ti_xs_altova_Name, _altova_mi_xs_altova_NCName.begin, _altova_mi_xs_altova_NCName.end, new FacetInfo[] {
				new FacetInfo(null,  "pattern", "[\\i-[:]][\\c-[:]]*", 0 )
			}, 0, Xs.AnySimpleTypeFormatter );
			types[_altova_ti_xs_altova_NMTOKEN] = new TypeInfo(binder, 1, "NMTOKEN", _altova_ti_xs_altova_token, _altova_mi_xs_altova_NMTOKEN.begin, _altova_mi_xs_altova_NMTOKEN.end, new FacetInfo[] {
				new FacetInfo(null,  "pattern", "\\c+", 0 )
			}, 0, Xs.AnySimpleTypeFormatter );
			types[_altova_ti_xs_altova_NMTOKENS] = new TypeInfo(binder, 1, "NMTOKENS", _altova_ti_xs_altova_anySimpleType, _altova_mi_xs_altova_NMTOKENS.begin, _altova_mi_xs_altova_NMTOKENS.end, new FacetInfo[] {
				new FacetInfo(null,  "whitespace", "collapse", 0 ),
				new FacetInfo(null,  "minLength", "1", 1 ),
				new FacetInfo(null,  "pattern", "\\c+", 0 ),
				new FacetInfo(null,  "pattern", "\\c+", 0 )
			}, 3, Xs.AnySimpleTypeFormatter );
			types[_altova_ti_xs_altova_NOTATION] = new TypeInfo(binder, 1, "NOTATION", _altova_ti_xs_altova_anySimpleType, _altova_mi_xs_altova_NOTATION.begin, _altova_mi_xs_altova_NOTATION.end, new FacetInfo[] {
				new FacetInfo(null,  "whitespace", "collapse", 0 )
			}, 3, Xs.AnySimpleTypeFormatter );
			types[_altova_ti_xs_altova_Name] = new TypeInfo(binder, 1, "Name", _altova_ti_xs_altova_token, _altova_mi_xs_altova_Name.begin, _altova_mi_xs_altova_Name.end, new FacetInfo[] {
				new FacetInfo(null,  "pattern", "\\i\\c*", 0 )
			}, 0, Xs.AnySimpleTypeFormatter );
			types[_altova_ti_xs_altova_QName] = new TypeInfo(binder, 1, "QName", _altova_ti_xs_altova_anySimpleType, _altova_mi_xs_altova_QName.begin, _altova_mi_xs_altova_QName.end, new FacetInfo[] {
				new FacetInfo(null,  "whitespace", "collapse", 0 )
			}, 3, Xs.AnySimpleTypeFormatter );
			// anySimpleType and anyType pass 0 in the base slot, like the document type, and have
			// no facets; anyType's member range 31 to 32 holds member 31.
			types[_altova_ti_xs_altova_anySimpleType] = new TypeInfo(binder, 1, "anySimpleType", 0, _altova_mi_xs_altova_anySimpleType.begin, _altova_mi_xs_altova_anySimpleType.end, null, 0, Xs.AnySimpleTypeFormatter );
			types[_altova_ti_xs_altova_anyType] = new TypeInfo(binder, 1, "anyType", 0, _altova_mi_xs_altova_anyType.begin, _altova_mi_xs_altova_anyType.end, null, 0, Xs.AnySimpleTypeFormatter );
			types[_altova_ti_xs_altova_anyURI] = new TypeInfo(binder, 1, "anyURI", _altova_ti_xs_altova_anySimpleType, _altova_mi_xs_altova_anyURI.begin, _altova_mi_xs_altova_anyURI.end, new FacetInfo[] {
				new FacetInfo(null,  "whitespace", "collapse", 0 )
			}, 3, Xs.AnySimpleTypeFormatter );
			types[_altova_ti_xs_altova_base64Binary] = new TypeInfo(binder, 1, "base64Binary", _altova_ti_xs_altova_anySimpleType, _altova_mi_xs_altova_base64Binary.begin, _altova_mi_xs_altova_base64Binary.end, new FacetInfo[] {
				new FacetInfo(null,  "whitespace", "collapse", 0 )
			}, 3, Xs.AnySimpleTypeFormatter );
			types[_altova_ti_xs_altova_boolean2] = new TypeInfo(binder, 1, "boolean", _altova_ti_xs_altova_anySimpleType, _altova_mi_xs_altova_boolean2.begin, _altova_mi_xs_altova_boolean2.end, new FacetInfo[] {
				new FacetInfo(null,  "whitespace", "collapse", 0 )
			}, 3, Xs.AnySimpleTypeFormatter );
			// Integer types chain by base slot: byte to short to int to long to integer to
			// decimal, each narrowing minInclusive and maxInclusive; a byte value of 200 exceeds
			// the maxInclusive of 127 given here.
			types[_altova_ti_xs_altova_byte2] = new TypeInfo(binder, 1, "byte", _altova_ti_xs_altova_short2, _altova_mi_xs_altova_byte2.begin, _altova_mi_xs_altova_byte2.end, new FacetInfo[] {
				new FacetInfo(null,  "minInclusive", "-128", 0 ),
				new FacetInfo(null,  "maxInclusive", "127", 0 )
			}, 0, Xs.IntegerFormatter );
			// Date and time types pair collapse whitespace with a formatter of their own,
			// DateFormatter here and DateTimeFormatter for dateTime, where the name-like types
			// share AnySimpleTypeFormatter.
			types[_altova_ti_xs_altova_date] = new TypeInfo(binder, 1, "date", _altova_ti_xs_altova_anySimpleType, _altova_mi_xs_altova_date.begin, _altova_mi_xs_altova_date.end, new FacetInfo[] {
				new FacetInfo(null,  "whitespace", "collapse", 0 )
			}, 3, Xs.DateFormatter );
			types[_altova_ti_xs_altova_dateTime] = new TypeInfo(binder, 1, "dateTime", _altova_ti_xs_altova_anySimpleType, _altova_mi_xs_altova_dateTime.begin, _altova_mi_xs_altova_dateTime.end, new FacetInfo[] {
				new FacetInfo(null,  "whitespace", "collapse", 0 )
			}, 3, Xs.DateTimeFormatter );
			types[_altova_ti_xs_altova_decimal] = new TypeInfo(binder, 1, "decimal", _altova_ti_xs_altova_anySimpleType, _altova_mi_xs_altova_decimal.begin, _altova_mi_xs_altova_decimal.end, new FacetInfo[] {
				new FacetInfo(null,  "whitespace", "collapse", 0 )
			}, 3, Xs.DecimalFormatter );
			types[_altova_ti_xs_altova_double2] = new TypeInfo(binder, 1, "double", _altova_ti_xs_altova_anySimpleType, _altova_mi_xs_altova_double2.begin, _altova_mi_xs_altova_double2.end, new FacetInfo[] {
				new FacetInfo(null,  "whitespace", "collapse", 0 )
			}, 3, Xs.DoubleFormatter );
			types[_altova_ti_xs_altova_duration] = new TypeInfo(binder, 1, "duration", _altova_ti_xs_altova_anySimpleType, _altova_mi_xs_altova_duration.begin, _altova_mi_xs_altova_duration.end, new FacetInfo[] {
				new FacetInfo(null,  "whitespace", "collapse", 0 )
			}, 3, Xs.DurationFormatter );
			// float uses DoubleFormatter, the same formatter as double.
			types[_altova_ti_xs_altova_float2] = new TypeInfo(binder, 1, "float", _altova_ti_xs_altova_anySimpleType, _altova_mi_xs_altova_float2.begin, _altova_mi_xs_altova_float2.end, new FacetInfo[] {
				new FacetInfo(null,  "whitespace", "collapse", 0 )
			}, 3, Xs.DoubleFormatter );
			types[_altova_ti_xs_altova_gDay] = new TypeInfo(binder, 1, "gDay", _altova_ti_xs_altova_anySimpleType, _altova_mi_xs_altova_gDay.begin, _altova_mi_xs_altova_gDay.end, new FacetInfo[] {
				new FacetInfo(null,  "whitespace", "collapse", 0 )
			}, 3, Xs.GDayFormatter );
			types[_altova_ti_xs_altova_gMonth] = new TypeInfo(binder, 1, "gMonth", _altova_ti_xs_altova_anySimpleType, _altova_mi_xs_altova_gMonth.begin, _altova_mi_xs_altova_gMonth.end, new FacetInfo[] {
				new FacetInfo(null,  "whitespace", "collapse", 0 )
			}, 3, Xs.GMonthFormatter );
			types[_altova_ti_xs_altova_gMonthDay] = new TypeInfo(binder, 1, "gMonthDay", _altova_ti_xs_altova_anySimpleType, _altova_mi_xs_altova_gMonthDay.begin, _altova_mi_xs_altova_gMonthDay.end, new FacetInfo[] {
				new FacetInfo(null,  "whitespace", "collapse", 0 )
			}, 3, Xs.GMonthDayFormatter );
			types[_altova_ti_xs_altova_gYear] = new TypeInfo(binder, 1, "gYear", _altova_ti_xs_altova_anySimpleType, _altova_mi_xs_altova_gYear.begin, _altova_mi_xs_altova_gYear.end, new FacetInfo[] {
				new FacetInfo(null,  "whitespace", "collapse", 0 )
			}, 3, Xs.GYearFormatter );
			types[_altova_ti_xs_altova_gYearMonth] = new TypeInfo(binder, 1, "gYearMonth", _altova_ti_xs_altova_anySimpleType, _altova_mi_xs_altova_gYearMonth.begin, _altova_mi_xs_altova_gYearMonth.end, new FacetInfo[] {
				new FacetInfo(null,  "whitespace", "collapse", 0 )
			}, 3, Xs.GYearMonthFormatter );
			types[_altova_ti_xs_altova_hexBinary] = new TypeInfo(binder, 1, "hexBinary", _altova_ti_xs_altova_anySimpleType, _altova_mi_xs_altova_hexBinary.begin, _altova_mi_xs_altova_hexBinary.end, new FacetInfo[] {
				new FacetInfo(null,  "whitespace", "collapse", 0 )
			}, 3, Xs.HexBinaryFormatter );
			// The int bounds are the 32-bit signed range, -2147483648 to 2147483647, held as
			// strings like every facet value.
			types[_altova_ti_xs_altova_int2] = new TypeInfo(binder, 1, "int", _altova_ti_xs_altova_long2, _altova_mi_xs_altova_int2.begin, _altova_mi_xs_altova_int2.end, new FacetInfo[] {
				new FacetInfo(null,  "minInclusive", "-2147483648", 0 ),
				new FacetInfo(null,  "maxInclusive", "2147483647", 0 )
			}, 0, Xs.IntegerFormatter );
			// integer keeps decimal as its base and adds fractionDigits 0 and a pattern of an
			// optional sign followed by digits, so "+12" matches and "1.5" does not.
			types[_altova_ti_xs_altova_integer] = new TypeInfo(binder, 1, "integer", _altova_ti_xs_altova_decimal, _altova_mi_xs_altova_integer.begin, _altova_mi_xs_altova_integer.end, new FacetInfo[] {
				new FacetInfo(null,  "fractionDigits", "0", 0 ),
				new FacetInfo(null,  "pattern", "[\\-+]?[0-9]+", 0 )
			}, 0, Xs.IntegerFormatter );
			types[_altova_ti_xs_altova_language] = new TypeInfo(binder, 1, "language", _altova_ti_xs_altova_token, _altova_mi_xs_altova_language.begin, _altova_mi_xs_altova_language.end, new FacetInfo[] {
				new FacetInfo(null,  "pattern", "[a-zA-Z]{1,8}(-[a-zA-Z0-9]{1,8})*", 0 )
			}, 0, Xs.AnySimpleTypeFormatter );
			types[_altova_ti_xs_altova_long2] = new TypeInfo(binder, 1, "long", _altova_ti_xs_altova_integer, _altova_mi_xs_altova_long2.begin, _altova_mi_xs_altova_long2.end, new FacetInfo[] {
				new FacetInfo(null,  "minInclusive", "-9223372036854775808", 0 ),
				new FacetInfo(null,  "maxInclusive", "9223372036854775807", 0 )
			}, 0, Xs.IntegerFormatter );
			// negativeInteger derives from nonPositiveInteger and tightens its maxInclusive from 0
			// to -1.
			types[_altova_ti_xs_altova_negativeInteger] = new TypeInfo(binder, 1, "negativeInteger", _altova_ti_xs_altova_nonPositiveInteger, _altova_mi_xs_altova_negativeInteger.begin, _altova_mi_xs_altova_negativeInteger.end, new FacetInfo[] {
				new FacetInfo(null,  "maxInclusive", "-1", 0 )
			}, 0, Xs.IntegerFormatter );
			types[_altova_ti_xs_altova_nonNegativeInteger] = new TypeInfo(binder, 1, "nonNegativeInteger", _altova_ti_xs_altova_integer, _altova_mi_xs_altova_nonNegativeInteger.begin, _altova_mi_xs_altova_nonNegativeInteger.end, new FacetInfo[] {
				new FacetInfo(null,  "minInclusive", "0", 0 )
			}, 0, Xs.IntegerFormatter );
			types[_altova_ti_xs_altova_nonPositiveInteger] = new TypeInfo(binder, 1, "nonPositiveInteger", _altova_ti_xs_altova_integer, _altova_mi_xs_altova_nonPositiveInteger.begin, _altova_mi_xs_altova_nonPositiveInteger.end, new FacetInfo[] {
				new FacetInfo(null,  "maxInclusive", "0", 0 )
			}, 0, Xs.IntegerFormatter );
			// The string chain runs string (whitespace preserve) to normalizedString (replace) to
			// token (collapse); language, Name and NMTOKEN in turn derive from token.
			types[_altova_ti_xs_altova_normalizedString] = new TypeInfo(binder, 1, "normalizedString", _altova_ti_xs_altova_string2, _altova_mi_xs_altova_normalizedString.begin, _altova_mi_xs_altova_normalizedString.end, new FacetInfo[] {
				new FacetInfo(null,  "whitespace", "replace", 0 )
			}, 2, Xs.AnySimpleTypeFormatter );
			// positiveInteger derives from nonNegativeInteger and raises minInclusive from 0 to 1.
			types[_altova_ti_xs_altova_positiveInteger] = new TypeInfo(binder, 1, "positiveInteger", _altova_ti_xs_altova_nonNegativeInteger, _altova_mi_xs_altova_positiveInteger.begin, _altova_mi_xs_altova_positiveInteger.end, new FacetInfo[] {
				new FacetInfo(null,  "minInclusive", "1", 0 )
			}, 0, Xs.IntegerFormatter );
			types[_altova_ti_xs_altova_short2] = new TypeInfo(binder, 1, "short", _altova_ti_xs_altova_int2, _altova_mi_xs_altova_short2.begin, _altova_mi_xs_altova_short2.end, new FacetInfo[] {
				new FacetInfo(null,  "minInclusive", "-32768", 0 ),
				new FacetInfo(null,  "maxInclusive", "32767", 0 )
			}, 0, Xs.IntegerFormatter );
			types[_altova_ti_xs_altova_string2] = new TypeInfo(binder, 1, "string", _altova_ti_xs_altova_anySimpleType, _altova_mi_xs_altova_string2.begin, _altova_mi_xs_altova_string2.end, new FacetInfo[] {
				new FacetInfo(null,  "whitespace", "preserve", 0 )
			}, 1, Xs.AnySimpleTypeFormatter );
			types[_altova_ti_xs_altova_time] = new TypeInfo(binder, 1, "time", _altova_ti_xs_altova_anySimpleType, _altova_mi_xs_altova_time.begin, _altova_mi_xs_altova_time.end, new FacetInfo[] {
				new FacetInfo(null,  "whitespace", "collapse", 0 )
			}, 3, Xs.TimeFormatter );
			types[_altova_ti_xs_altova_token] = new TypeInfo(binder, 1, "token", _altova_ti_xs_altova_normalizedString, _altova_mi_xs_altova_token.begin, _altova_mi_xs_altova_token.end, new FacetInfo[] {
				new FacetInfo(null,  "whitespace", "collapse", 0 )
			}, 3, Xs.AnySimpleTypeFormatter );
			// Unsigned types chain unsignedByte to unsignedShort to unsignedInt to unsignedLong to
			// nonNegativeInteger, each adding only a maxInclusive.
			types[_altova_ti_xs_altova_unsignedByte] = new TypeInfo(binder, 1, "unsignedByte", _altova_ti_xs_altova_unsignedShort, _altova_mi_xs_altova_unsignedByte.begin, _altova_mi_xs_altova_unsignedByte.end, new FacetInfo[] {
				new FacetInfo(null,  "maxInclusive", "255", 0 )
			}, 0, Xs.IntegerFormatter );
			types[_altova_ti_xs_altova_unsignedInt] = new TypeInfo(binder, 1, "unsignedInt", _altova_ti_xs_altova_unsignedLong, _altova_mi_xs_altova_unsignedInt.begin, _altova_mi_xs_altova_unsignedInt.end, new FacetInfo[] {
				new FacetInfo(null,  "maxInclusive", "4294967295", 0 )
			}, 0, Xs.IntegerFormatter );
			// This bound, 18446744073709551615, is above Long.MAX_VALUE; as a string facet value
			// it needs no Java numeric type to hold it.
			types[_altova_ti_xs_altova_unsignedLong] = new TypeInfo(binder, 1, "unsignedLong", _altova_ti_xs_altova_nonNegativeInteger, _altova_mi_xs_altova_unsignedLong.begin, _altova_mi_xs_altova_unsignedLong.end, new FacetInfo[] {
				new FacetInfo(null,  "maxInclusive", "18446744073709551615", 0 )
			}, 0, Xs.IntegerFormatter );
			types[_altova_ti_xs_altova_unsignedShort] = new TypeInfo(binder, 1, "unsignedShort", _altova_ti_xs_altova_unsignedInt, _altova_mi_xs_altova_unsignedShort.begin, _altova_mi_xs_altova_unsignedShort.end, new FacetInfo[] {
				new FacetInfo(null,  "maxInclusive", "65535", 0 )
			}, 0, Xs.IntegerFormatter );
			// The nameless type uses base slot 0, no facets, and member range 32 to 33, which
			// holds only member 32.
			types[_altova_ti_xs_altova_stringType] = new TypeInfo(binder, 1, "", 0, _altova_mi_xs_altova_stringType.begin, _altova_mi_xs_altova_stringType.end, null, 0, Xs.AnySimpleTypeFormatter );
		}

		/**
		 * Allocates exactly _altova_til_xs (54) slots; a slot that initTypes0 skipped would stay
		 * null, so each new type constant needs a matching assignment there.
		 */
		public TypeInfo[] createTypes(InfoBinderInterface binder) {
			TypeInfo[] types = new TypeInfo[_altova_til_xs];
			initTypes0(binder, types);
			return types;
		}
	}

	/**
	 * Built last of the three tables; each MemberInfo names its containing type and data type by
	 * type slot constant, the same indexes used to fill types.
	 */
	public static final MemberInfo[] members = new MemberInfoCreator().createMembers(binder);
	private static class MemberInfoCreator {
		// Arguments after the local name: containing type, data type, flags (0 element, 2 attribute),
		// min occurs, max occurs (-1 = unbounded). Attributes have no namespace.
		private void initMembers0(InfoBinderInterface binder, MemberInfo[] members) {
			// Members 0 to 6 are the document's global elements in ordinal string order (PN before
			// Param, as uppercase letters sort first), each optional and at most once; this order
			// fixes the _altova_mi_altova_Graphics_Selector2 constants.
			members[0] = new MemberInfo(binder, "http://mcd.rou.st.com/modules.php?name=mcu", "Config", _altova_ti_altova_Graphics_Selector2, _altova_ti_xs_altova_stringType, 0, 0, 1);
			members[1] = new MemberInfo(binder, "http://mcd.rou.st.com/modules.php?name=mcu", "Configuration", _altova_ti_altova_Graphics_Selector2, _altova_ti_altova_ConfigurationType, 0, 0, 1);
			members[2] = new MemberInfo(binder, "http://mcd.rou.st.com/modules.php?name=mcu", "Filter", _altova_ti_altova_Graphics_Selector2, _altova_ti_altova_FilterType, 0, 0, 1);
			// Graphics_Selector2 fetches this slot with the literal index 3 rather than
			// _altova_mi_altova_Graphics_Selector2._GFXSelector, so moving this entry means
			// changing that literal as well.
			members[3] = new MemberInfo(binder, "http://mcd.rou.st.com/modules.php?name=mcu", "GFXSelector", _altova_ti_altova_Graphics_Selector2, _altova_ti_altova_GFXSelectorType, 0, 0, 1);
			members[4] = new MemberInfo(binder, "http://mcd.rou.st.com/modules.php?name=mcu", "PN", _altova_ti_altova_Graphics_Selector2, _altova_ti_altova_PNType, 0, 0, 1);
			members[5] = new MemberInfo(binder, "http://mcd.rou.st.com/modules.php?name=mcu", "Param", _altova_ti_altova_Graphics_Selector2, _altova_ti_altova_ParamType, 0, 0, 1);
			members[6] = new MemberInfo(binder, "http://mcd.rou.st.com/modules.php?name=mcu", "PossibleValue", _altova_ti_altova_Graphics_Selector2, _altova_ti_altova_PossibleValueType, 0, 0, 1);
			// A required Name attribute: empty namespace, flag 2, min and max both 1.
			members[7] = new MemberInfo(binder, "", "Name", _altova_ti_altova_ConfigurationType, _altova_ti_xs_altova_string2, 2, 1, 1);
			// Local names repeat across containers: Param is member 5 under the document and
			// member 8 here under ConfigurationType with max -1, so a name alone does not pick out
			// a member; the slot does.
			members[8] = new MemberInfo(binder, "http://mcd.rou.st.com/modules.php?name=mcu", "Param", _altova_ti_altova_ConfigurationType, _altova_ti_altova_ParamType, 0, 0, -1);
			members[9] = new MemberInfo(binder, "", "Name", _altova_ti_altova_ParamType, _altova_ti_xs_altova_string2, 2, 1, 1);
			members[10] = new MemberInfo(binder, "", "Value", _altova_ti_altova_ParamType, _altova_ti_xs_altova_string2, 2, 1, 1);
			// FilterType owns slots 11 to 21: Name is its only required attribute, the next nine
			// attributes are optional, and PossibleValue children may repeat without bound.
			members[11] = new MemberInfo(binder, "", "Name", _altova_ti_altova_FilterType, _altova_ti_xs_altova_string2, 2, 1, 1);
			members[12] = new MemberInfo(binder, "", "Type", _altova_ti_altova_FilterType, _altova_ti_xs_altova_string2, 2, 0, 1);
			members[13] = new MemberInfo(binder, "", "Group", _altova_ti_altova_FilterType, _altova_ti_xs_altova_string2, 2, 0, 1);
			members[14] = new MemberInfo(binder, "", "DefaultValue", _altova_ti_altova_FilterType, _altova_ti_xs_altova_string2, 2, 0, 1);
			members[15] = new MemberInfo(binder, "", "IP", _altova_ti_altova_FilterType, _altova_ti_xs_altova_string2, 2, 0, 1);
			members[16] = new MemberInfo(binder, "", "Comment", _altova_ti_altova_FilterType, _altova_ti_xs_altova_string2, 2, 0, 1);
			members[17] = new MemberInfo(binder, "", "Min", _altova_ti_altova_FilterType, _altova_ti_xs_altova_string2, 2, 0, 1);
			members[18] = new MemberInfo(binder, "", "Max", _altova_ti_altova_FilterType, _altova_ti_xs_altova_string2, 2, 0, 1);
			// Visible is the only FilterType attribute typed boolean; the others use string.
			members[19] = new MemberInfo(binder, "", "Visible", _altova_ti_altova_FilterType, _altova_ti_xs_altova_boolean2, 2, 0, 1);
			members[20] = new MemberInfo(binder, "", "Description", _altova_ti_altova_FilterType, _altova_ti_xs_altova_string2, 2, 0, 1);
			members[21] = new MemberInfo(binder, "http://mcd.rou.st.com/modules.php?name=mcu", "PossibleValue", _altova_ti_altova_FilterType, _altova_ti_altova_PossibleValueType, 0, 0, -1);
			members[22] = new MemberInfo(binder, "", "Value", _altova_ti_altova_PossibleValueType, _altova_ti_xs_altova_string2, 2, 1, 1);
			members[23] = new MemberInfo(binder, "", "IP", _altova_ti_altova_PossibleValueType, _altova_ti_xs_altova_string2, 2, 0, 1);
			members[24] = new MemberInfo(binder, "", "Comment", _altova_ti_altova_PossibleValueType, _altova_ti_xs_altova_string2, 2, 0, 1);
			// Unlike the Name attributes of the other complex types, GFXSelectorType's Name has
			// min 0, so it may be absent.
			members[25] = new MemberInfo(binder, "", "Name", _altova_ti_altova_GFXSelectorType, _altova_ti_xs_altova_string2, 2, 0, 1);
			members[26] = new MemberInfo(binder, "http://mcd.rou.st.com/modules.php?name=mcu", "Filter", _altova_ti_altova_GFXSelectorType, _altova_ti_altova_FilterType, 0, 0, -1);
			members[27] = new MemberInfo(binder, "http://mcd.rou.st.com/modules.php?name=mcu", "Configuration", _altova_ti_altova_GFXSelectorType, _altova_ti_altova_ConfigurationType, 0, 0, -1);
			members[28] = new MemberInfo(binder, "http://mcd.rou.st.com/modules.php?name=mcu", "PN", _altova_ti_altova_GFXSelectorType, _altova_ti_altova_PNType, 0, 0, -1);
			members[29] = new MemberInfo(binder, "", "Name", _altova_ti_altova_PNType, _altova_ti_xs_altova_string2, 2, 1, 1);
			// Config children of PN use the nameless stringType rather than string and may repeat
			// without bound.
			members[30] = new MemberInfo(binder, "http://mcd.rou.st.com/modules.php?name=mcu", "Config", _altova_ti_altova_PNType, _altova_ti_xs_altova_stringType, 0, 0, -1);
			// Nameless attribute member of anyType, typed anySimpleType, 0 to unbounded; it is the
			// single slot in anyType's range 31 to 32.
			members[31] = new MemberInfo(binder, "", "", _altova_ti_xs_altova_anyType, _altova_ti_xs_altova_anySimpleType, 2, 0, -1);
			// Nameless member of stringType, typed string, exactly once; as the last slot it sets
			// the table length of 33.
			members[32] = new MemberInfo(binder, "", "", _altova_ti_xs_altova_stringType, _altova_ti_xs_altova_string2, 2, 1, 1);
		}

		/**
		 * Sized from the end of the last member range, 32 + 1 = 33, so the final _altova_mi_ class
		 * must keep its end equal to the member count or an assignment in initMembers0 falls
		 * outside the array.
		 */
		public MemberInfo[] createMembers(InfoBinderInterface binder) {
			MemberInfo[] members = new MemberInfo[_altova_mi_xs_altova_stringType.end];
			initMembers0(binder, members);
			return members;
		}
	}

	/**
	 * Each _altova_mi_ class gives a half-open member range, begin being its first slot and end
	 * one past its last; each begin equals the previous end, so the ranges tile 0 to 33, this one
	 * covering 0 to 6 and ending at 7.
	 */
	public static class _altova_mi_altova_Graphics_Selector2 {
		public static final int begin = 0; // global element
		public static final int _Config = begin+0;
		public static final int _Configuration = begin+1;
		public static final int _Filter = begin+2;
		public static final int _GFXSelector = begin+3;
		public static final int _PN = begin+4;
		public static final int _Param = begin+5;
		public static final int _PossibleValue = begin+6;
		public static final int end = begin+7;
	}

	/**
	 * Starts where the document type ends, at 7, and covers Name at 7 and Param at 8.
	 */
	public static class _altova_mi_altova_ConfigurationType {
		public static final int begin = 7; // anonymous
		public static final int _Name = begin+0;
		public static final int _Param = begin+1;
		public static final int end = begin+2;
	}

	public static class _altova_mi_altova_ParamType {
		public static final int begin = 9; // anonymous
		public static final int _Name = begin+0;
		/**
		 * _Value2 is the slot of the Value attribute, member 10.
		 */
		public static final int _Value2 = begin+1;
		public static final int end = begin+2;
	}

	public static class _altova_mi_altova_FilterType {
		/**
		 * Begins at 11 = 9 + 2, the end of ParamType, and holds eleven members, ending at 22.
		 */
		public static final int begin = 11; // anonymous
		public static final int _Name = begin+0;
		public static final int _Type = begin+1;
		public static final int _Group = begin+2;
		public static final int _DefaultValue = begin+3;
		public static final int _IP = begin+4;
		public static final int _Comment = begin+5;
		public static final int _Min = begin+6;
		public static final int _Max = begin+7;
		public static final int _Visible = begin+8;
		public static final int _Description = begin+9;
		public static final int _PossibleValue = begin+10;
		public static final int end = begin+11;
	}

	public static class _altova_mi_altova_PossibleValueType {
		/**
		 * Begins at 22 = 11 + 11; _Value2 is the Value attribute at slot 22.
		 */
		public static final int begin = 22; // anonymous
		public static final int _Value2 = begin+0;
		public static final int _IP = begin+1;
		public static final int _Comment = begin+2;
		public static final int end = begin+3;
	}

	public static class _altova_mi_altova_GFXSelectorType {
		/**
		 * Begins at 25 = 22 + 3; Filter, Configuration and PN at 26 to 28 are the repeatable
		 * children.
		 */
		public static final int begin = 25; // anonymous
		public static final int _Name = begin+0;
		public static final int _Filter = begin+1;
		public static final int _Configuration = begin+2;
		public static final int _PN = begin+3;
		public static final int end = begin+4;
	}

	public static class _altova_mi_altova_PNType {
		/**
		 * Begins at 29 = 25 + 4 and ends at 31, where the built-in types' ranges start.
		 */
		public static final int begin = 29; // anonymous
		public static final int _Name = begin+0;
		public static final int _Config = begin+1;
		public static final int end = begin+2;
	}

	public static class _altova_mi_xs_altova_ENTITIES {
		/**
		 * Built-in types with no members have begin equal to end, an empty range placed at the
		 * current cursor: 31 before anyType's one member, 32 after it.
		 */
		public static final int begin = 31;
		public static final int end = begin+0;
	}

	public static class _altova_mi_xs_altova_ENTITY {
		public static final int begin = 31;
		public static final int end = begin+0;
	}

	public static class _altova_mi_xs_altova_ID {
		public static final int begin = 31;
		public static final int end = begin+0;
	}

	public static class _altova_mi_xs_altova_IDREF {
		public static final int begin = 31;
		public static final int end = begin+0;
	}

	public static class _altova_mi_xs_altova_IDREFS {
		public static final int begin = 31;
		public static final int end = begin+0;
	}

	public static class _altova_mi_xs_altova_NCName {
		public static final int begin = 31;
		public static final int end = begin+0;
	}

	public static class _altova_mi_xs_altova_NMTOKEN {
		public static final int begin = 31;
		public static final int end = begin+0;
	}

	public static class _altova_mi_xs_altova_NMTOKENS {
		public static final int begin = 31;
		public static final int end = begin+0;
	}

	public static class _altova_mi_xs_altova_NOTATION {
		public static final int begin = 31;
		public static final int end = begin+0;
	}

	public static class _altova_mi_xs_altova_Name {
		public static final int begin = 31;
		public static final int end = begin+0;
	}

	public static class _altova_mi_xs_altova_QName {
		public static final int begin = 31;
		public static final int end = begin+0;
	}

	public static class _altova_mi_xs_altova_anySimpleType {
		public static final int begin = 31;
		public static final int end = begin+0;
	}

	public static class _altova_mi_xs_altova_anyType {
		/**
		 * anyType is one of only two built-in types with a member, slot 31, so its end is 32 and
		 * every later begin moves to 32.
		 */
		public static final int begin = 31;
		public static final int _unnamed = begin+0;
		public static final int end = begin+1;
	}

	public static class _altova_mi_xs_altova_anyURI {
		/**
		 * From here on each empty range sits at 32, the slot after anyType's member.
		 */
		public static final int begin = 32;
		public static final int end = begin+0;
	}

	public static class _altova_mi_xs_altova_base64Binary {
		public static final int begin = 32;
		public static final int end = begin+0;
	}

	public static class _altova_mi_xs_altova_boolean2 {
		public static final int begin = 32;
		public static final int end = begin+0;
	}

	public static class _altova_mi_xs_altova_byte2 {
		public static final int begin = 32;
		public static final int end = begin+0;
	}

	public static class _altova_mi_xs_altova_date {
		public static final int begin = 32;
		public static final int end = begin+0;
	}

	public static class _altova_mi_xs_altova_dateTime {
		public static final int begin = 32;
		public static final int end = begin+0;
	}

	public static class _altova_mi_xs_altova_decimal {
		public static final int begin = 32;
		public static final int end = begin+0;
	}

	public static class _altova_mi_xs_altova_double2 {
		public static final int begin = 32;
		public static final int end = begin+0;
	}

	public static class _altova_mi_xs_altova_duration {
		public static final int begin = 32;
		public static final int end = begin+0;
	}

	public static class _altova_mi_xs_altova_float2 {
		public static final int begin = 32;
		public static final int end = begin+0;
	}

	public static class _altova_mi_xs_altova_gDay {
		public static final int begin = 32;
		public static final int end = begin+0;
	}

	public static class _altova_mi_xs_altova_gMonth {
		public static final int begin = 32;
		public static final int end = begin+0;
	}

	public static class _altova_mi_xs_altova_gMonthDay {
		public static final int begin = 32;
		public static final int end = begin+0;
	}

	public static class _altova_mi_xs_altova_gYear {
		public static final int begin = 32;
		public static final int end = begin+0;
	}

	public static class _altova_mi_xs_altova_gYearMonth {
		public static final int begin = 32;
		public static final int end = begin+0;
	}

	public static class _altova_mi_xs_altova_hexBinary {
		public static final int begin = 32;
		public static final int end = begin+0;
	}

	public static class _altova_mi_xs_altova_int2 {
		public static final int begin = 32;
		public static final int end = begin+0;
	}

	public static class _altova_mi_xs_altova_integer {
		public static final int begin = 32;
		public static final int end = begin+0;
	}

	public static class _altova_mi_xs_altova_language {
		public static final int begin = 32;
		public static final int end = begin+0;
	}

	public static class _altova_mi_xs_altova_long2 {
		public static final int begin = 32;
		public static final int end = begin+0;
	}

	public static class _altova_mi_xs_altova_negativeInteger {
		public static final int begin = 32;
		public static final int end = begin+0;
	}

	public static class _altova_mi_xs_altova_nonNegativeInteger {
		public static final int begin = 32;
		public static final int end = begin+0;
	}

	public static class _altova_mi_xs_altova_nonPositiveInteger {
		public static final int begin = 32;
		public static final int end = begin+0;
	}

	public static class _altova_mi_xs_altova_normalizedString {
		public static final int begin = 32;
		public static final int end = begin+0;
	}

	public static class _altova_mi_xs_altova_positiveInteger {
		public static final int begin = 32;
		public static final int end = begin+0;
	}

	public static class _altova_mi_xs_altova_short2 {
		public static final int begin = 32;
		public static final int end = begin+0;
	}

	public static class _altova_mi_xs_altova_string2 {
		public static final int begin = 32;
		public static final int end = begin+0;
	}

	public static class _altova_mi_xs_altova_time {
		public static final int begin = 32;
		public static final int end = begin+0;
	}

	public static class _altova_mi_xs_altova_token {
		public static final int begin = 32;
		public static final int end = begin+0;
	}

	public static class _altova_mi_xs_altova_unsignedByte {
		public static final int begin = 32;
		public static final int end = begin+0;
	}

	public static class _altova_mi_xs_altova_unsignedInt {
		public static final int begin = 32;
		public static final int end = begin+0;
	}

	public static class _altova_mi_xs_altova_unsignedLong {
		public static final int begin = 32;
		public static final int end = begin+0;
	}

	public static class _altova_mi_xs_altova_unsignedShort {
		public static final int begin = 32;
		public static final int end = begin+0;
	}

	public static class _altova_mi_xs_altova_stringType {
		/**
		 * The nameless string type owns slot 32, the last member; its end, 33, sizes the members
		 * array in createMembers.
		 */
		public static final int begin = 32;
		public static final int _unnamed = begin+0;
		public static final int end = begin+1;
	}

}

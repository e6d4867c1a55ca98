/*
 * Describes an XML schema to the Altova type-info runtime as three parallel static tables of
 * namespaces, types and members, linked by integer indices rather than object references. Each
 * type constant indexes the types array, and each TypeInfo records its namespace index, a parent
 * type index and a [begin, end) slice of the members array taken from a matching _altova_mi_
 * offset class. Each MemberInfo in turn names its containing type and its value type by index. The
 * binder hands all three tables to the runtime, and Java's textual static-initialization order
 * builds binder first, then namespaces, types and members. Inserting or removing a type or member
 * means shifting every later constant, array length and range bound together.
 */
package com.st.microxplorer.altova.db.IP_Configs;

import com.altova.typeinfo.FacetInfo;
import com.altova.typeinfo.InfoBinderInterface;
import com.altova.typeinfo.MemberInfo;
import com.altova.typeinfo.NamespaceInfo;
import com.altova.typeinfo.TypeInfo;
import com.altova.xml.Xs;
import com.altova.xml.XsValidation;

/**
 * Has no instance state; every table and index is static, and the nested classes either build the
 * tables or hold index constants for them.
 */
public class IP_Configs_TypeInfo {

	/**
	 * Index of the schema's own namespace in namespaces; TypeInfo's second constructor argument
	 * uses this same value 0 for all 23 schema types.
	 */
	public static final int _altova_ni = 0;
	/**
	 * Index of the XML Schema namespace; every xs type passes 1 as its namespace argument,
	 * matching this constant.
	 */
	public static final int _altova_ni_xs = 1;

	/**
	 * First type index owned by namespace 0; each schema type constant below is this base plus a
	 * fixed offset, so the offset is also its slot in the types array.
	 */
	public static final int _altova_tif = 0;
	/**
	 * The root type sits at offset 0, and its members are the ten global elements at member
	 * indices 0 to 9.
	 */
	public static final int _altova_ti_altova_IP_Configs2 = _altova_tif + 0;
	public static final int _altova_ti_altova_ArgumentType = _altova_tif + 1;
	public static final int _altova_ti_altova_CallLibMethodType = _altova_tif + 2;
	public static final int _altova_ti_altova_MethodArgType = _altova_tif + 3;
	public static final int _altova_ti_altova_HardCodeType = _altova_tif + 4;
	public static final int _altova_ti_altova_ReturnStatementType = _altova_tif + 5;
	public static final int _altova_ti_altova_FileType = _altova_tif + 6;
	public static final int _altova_ti_altova_IFConditionType = _altova_tif + 7;
	public static final int _altova_ti_altova_ElseType = _altova_tif + 8;
	public static final int _altova_ti_altova_IPType = _altova_tif + 9;
	public static final int _altova_ti_altova_RefConfigType = _altova_tif + 10;
	public static final int _altova_ti_altova_LibMethodType = _altova_tif + 11;
	public static final int _altova_ti_altova_RefComponentType = _altova_tif + 12;
	public static final int _altova_ti_altova_RefConfigFileType = _altova_tif + 13;
	public static final int _altova_ti_altova_RefBspComponentType = _altova_tif + 14;
	public static final int _altova_ti_altova_ImplementCallBackType = _altova_tif + 15;
	public static final int _altova_ti_altova_ComponentType = _altova_tif + 16;
	public static final int _altova_ti_altova_ConfigFileType = _altova_tif + 17;
	public static final int _altova_ti_altova_BspComponentType = _altova_tif + 18;
	public static final int _altova_ti_altova_DefinesType = _altova_tif + 19;
	public static final int _altova_ti_altova_ConditionType = _altova_tif + 20;
	public static final int _altova_ti_altova_SubComponentType = _altova_tif + 21;
	/**
	 * Highest schema type index, 22, so namespace 0 owns type slots 0 through 22.
	 */
	public static final int _altova_ti_altova_destinationFolderType = _altova_tif + 22;

	/**
	 * One past the last schema type; it equals _altova_tif_xs, so the two namespaces' type ranges
	 * abut with no gap, [0, 23) and [23, 69).
	 */
	public static final int _altova_til = 23;
	/**
	 * Base for the xs types, which follow alphabetically with offsets 0 to 45; for example anyType
	 * is 23 + 12 = 35 and string is 23 + 39 = 62.
	 */
	public static final int _altova_tif_xs = 23;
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
	public static final int _altova_ti_xs_altova_anyType = _altova_tif_xs + 12;
	public static final int _altova_ti_xs_altova_anyURI = _altova_tif_xs + 13;
	public static final int _altova_ti_xs_altova_base64Binary = _altova_tif_xs + 14;
	/**
	 * boolean lands at 23 + 15 = 38; members such as AddressOf, Optimizable and isCallBackMethod
	 * use it as their value type.
	 */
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
	/**
	 * int at 23 + 29 = 52 is the parent of short, which in turn is the parent of byte.
	 */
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
	 * One past the last xs type: unsignedShort sits at 23 + 45 = 68, so this is 69, which is also
	 * the length createTypes allocates and the end given for namespace 1.
	 */
	public static final int _altova_til_xs = 69;

	/**
	 * Exposes the three static tables to the runtime through InfoBinderInterface; it holds no
	 * state of its own.
	 */
	public static class InfoBinder implements InfoBinderInterface {
		/**
		 * Each getter returns the live static array itself, so any write through it changes the
		 * shared table; while the class is still initializing, types or members can still be null
		 * because they are assigned after binder.
		 */
		public NamespaceInfo[] getNamespaces() { return namespaces; }
		public TypeInfo[] getTypes() { return types; }
		public MemberInfo[] getMembers() { return members; }
	}
	/**
	 * Must stay above namespaces, types and members, because their initializers read binder and
	 * Java rejects a simple-name read of a static field that is declared later.
	 */
	public static InfoBinderInterface binder = new InfoBinder();


	/**
	 * Each entry gives a namespace URI, its prefix (empty for the schema's own, xs for XML Schema)
	 * and its [first, end) type slice: namespace 0 owns types 0 to 23 and namespace 1 owns 23 to
	 * 23 + 46 = 69.
	 */
	public static final NamespaceInfo[] namespaces = {
		new NamespaceInfo(binder, "http://mcd.rou.st.com/modules.php?name=mcu", "", _altova_tif, _altova_tif_xs),		// 0
		new NamespaceInfo(binder, "http://www.w3.org/2001/XMLSchema", "xs", _altova_tif_xs, _altova_tif_xs + 46)		// 1
	};


	/**
	 * Filled during class initialization by a throwaway creator; the TypeInfo constructors read
	 * only compile-time constants from the _altova_mi_ classes, so the members table does not have
	 * to exist yet.
	 */
	public static final TypeInfo[] types = new TypeInfoCreator().createTypes(binder);
	/**
	 * Exists only to build the types array; holding the work in a private method keeps the large
	 * initializer out of the field declaration.
	 */
	private static class TypeInfoCreator {
		/**
		 * Writes each of the 69 slots exactly once, keyed by its type constant, so the order of
		 * the statements does not have to match the index order; a slot left unwritten would stay
		 * null.
		 */
		private void initTypes0(InfoBinderInterface binder, TypeInfo[] types) {
			// The root is the only named type in namespace 0; its parent slot holds 0 instead of a
			// type constant, and its member slice is 0 to 10.
			types[_altova_ti_altova_IP_Configs2] = new TypeInfo(binder, 0, "IP_Configs", 0, _altova_mi_altova_IP_Configs2.begin, _altova_mi_altova_IP_Configs2.end, null, 0);
			// Every complex type after the root has an empty name and anyType (index 35) as its
			// parent; they are reached by index, through the value-type arguments of members.
			types[_altova_ti_altova_ArgumentType] = new TypeInfo(binder, 0, "", _altova_ti_xs_altova_anyType, _altova_mi_altova_ArgumentType.begin, _altova_mi_altova_ArgumentType.end, null, 0);
			types[_altova_ti_altova_CallLibMethodType] = new TypeInfo(binder, 0, "", _altova_ti_xs_altova_anyType, _altova_mi_altova_CallLibMethodType.begin, _altova_mi_altova_CallLibMethodType.end, null, 0);
			types[_altova_ti_altova_MethodArgType] = new TypeInfo(binder, 0, "", _altova_ti_xs_altova_anyType, _altova_mi_altova_MethodArgType.begin, _altova_mi_altova_MethodArgType.end, null, 0);
			types[_altova_ti_altova_HardCodeType] = new TypeInfo(binder, 0, "", _altova_ti_xs_altova_anyType, _altova_mi_altova_HardCodeType.begin, _altova_mi_altova_HardCodeType.end, null, 0);
			types[_altova_ti_altova_ReturnStatementType] = new TypeInfo(binder, 0, "", _altova_ti_xs_altova_anyType, _altova_mi_altova_ReturnStatementType.begin, _altova_mi_altova_ReturnStatementType.end, null, 0);
			types[_altova_ti_altova_FileType] = new TypeInfo(binder, 0, "", _altova_ti_xs_altova_anyType, _altova_mi_altova_FileType.begin, _altova_mi_altova_FileType.end, null, 0);
			types[_altova_ti_altova_IFConditionType] = new TypeInfo(binder, 0, "", _altova_ti_xs_altova_anyType, _altova_mi_altova_IFConditionType.begin, _altova_mi_altova_IFConditionType.end, null, 0);
			types[_altova_ti_altova_ElseType] = new TypeInfo(binder, 0, "", _altova_ti_xs_altova_anyType, _altova_mi_altova_ElseType.begin, _altova_mi_altova_ElseType.end, null, 0);
			types[_altova_ti_altova_IPType] = new TypeInfo(binder, 0, "", _altova_ti_xs_altova_anyType, _altova_mi_altova_IPType.begin, _altova_mi_altova_IPType.end, null, 0);
			types[_altova_ti_altova_RefConfigType] = new TypeInfo(binder, 0, "", _altova_ti_xs_altova_anyType, _altova_mi_altova_RefConfigType.begin, _altova_mi_altova_RefConfigType.end, null, 0);
			types[_altova_ti_altova_LibMethodType] = new TypeInfo(binder, 0, "", _altova_ti_xs_altova_anyType, _altova_mi_altova_LibMethodType.begin, _altova_mi_altova_LibMethodType.end, null, 0);
			types[_altova_ti_altova_RefComponentType] = new TypeInfo(binder, 0, "", _altova_ti_xs_altova_anyType, _altova_mi_altova_RefComponentType.begin, _altova_mi_altova_RefComponentType.end, null, 0);
			types[_altova_ti_altova_RefConfigFileType] = new TypeInfo(binder, 0, "", _altova_ti_xs_altova_anyType, _altova_mi_altova_RefConfigFileType.begin, _altova_mi_altova_RefConfigFileType.end, null, 0);
			types[_altova_ti_altova_RefBspComponentType] = new TypeInfo(binder, 0, "", _altova_ti_xs_altova_anyType, _altova_mi_altova_RefBspComponentType.begin, _altova_mi_altova_RefBspComponentType.end, null, 0);
			types[_altova_ti_altova_ImplementCallBackType] = new TypeInfo(binder, 0, "", _altova_ti_xs_altova_anyType, _altova_mi_altova_ImplementCallBackType.begin, _altova_mi_altova_ImplementCallBackType.end, null, 0);
			types[_altova_ti_altova_ComponentType] = new TypeInfo(binder, 0, "", _altova_ti_xs_altova_anyType, _altova_mi_altova_ComponentType.begin, _altova_mi_altova_ComponentType.end, null, 0);
			types[_altova_ti_altova_ConfigFileType] = new TypeInfo(binder, 0, "", _altova_ti_xs_altova_anyType, _altova_mi_altova_ConfigFileType.begin, _altova_mi_altova_ConfigFileType.end, null, 0);
			types[_altova_ti_altova_BspComponentType] = new TypeInfo(binder, 0, "", _altova_ti_xs_altova_anyType, _altova_mi_altova_BspComponentType.begin, _altova_mi_altova_BspComponentType.end, null, 0);
			types[_altova_ti_altova_DefinesType] = new TypeInfo(binder, 0, "", _altova_ti_xs_altova_anyType, _altova_mi_altova_DefinesType.begin, _altova_mi_altova_DefinesType.end, null, 0);
			types[_altova_ti_altova_ConditionType] = new TypeInfo(binder, 0, "", _altova_ti_xs_altova_anyType, _altova_mi_altova_ConditionType.begin, _altova_mi_altova_ConditionType.end, null, 0);
			types[_altova_ti_altova_SubComponentType] = new TypeInfo(binder, 0, "", _altova_ti_xs_altova_anyType, _altova_mi_altova_SubComponentType.begin, _altova_mi_altova_SubComponentType.end, null, 0);
			// The single simple type in namespace 0 restricts string (index 62) to five
			// enumeration facets, each checked by XsValidation.facetCheck_string_enumeration;
			// "None" is one of the allowed literal values, not a marker for a missing value, and
			// its member slice 120 to 120 is empty.
			types[_altova_ti_altova_destinationFolderType] = new TypeInfo(binder, 0, "", _altova_ti_xs_altova_string2, _altova_mi_altova_destinationFolderType.begin, _altova_mi_altova_destinationFolderType.end, new FacetInfo[] {
				new FacetInfo(XsValidation.facetCheck_string_enumeration, "enumeration", "Core/Inc/", 0 ),
				new FacetInfo(XsValidation.facetCheck_string_enumeration, "enumeration", "Core/Src/", 0 ),
				new FacetInfo(XsValidation.facetCheck_string_enumeration, "enumeration", "App/", 0 ),
				new FacetInfo(XsValidation.facetCheck_string_enumeration, "enumeration", "Target/", 0 ),
				new FacetInfo(XsValidation.facetCheck_string_enumeration, "enumeration", "None", 0 )
			}, 0, Xs.AnySimpleTypeFormatter );
			// The xs entries use the longer constructor form, which ends with an integer and a
			// formatter; across these entries that integer is 1 beside a preserve whitespace
			// facet, 2 beside replace, 3 beside collapse and 0 where no whitespace facet is
			// listed.
			types[_altova_ti_xs_altova_ENTITIES] = new TypeInfo(binder, 1, "ENTITIES", _altova_ti_xs_altova_anySimpleType, _altova_mi_xs_altova_ENTITIES.begin, _altova_mi_xs_altova_ENTITIES.end, new FacetInfo[] {
				new FacetInfo(null,  "whitespace", "collapse", 0 ),
				new FacetInfo(null,  "minLength", "1", 1 )
			}, 3, Xs.AnySimpleTypeFormatter );
			// ENTITY, ID and IDREF list no facets of their own; whatever restricts them sits
			// further up the chain, in the NCName pattern, then the Name pattern, then token's
			// collapse.
			types[_altova_ti_xs_altova_ENTITY] = new TypeInfo(binder, 1, "ENTITY", _altova_ti_xs_altova_NCName, _altova_mi_xs_altova_ENTITY.begin, _altova_mi_xs_altova_ENTITY.end, null, 0, Xs.AnySimpleTypeFormatter );
			types[_altova_ti_xs_altova_ID] = new TypeInfo(binder, 1, "ID", _altova_ti_xs_altova_NCName, _altova_mi_xs_altova_ID.begin, _altova_mi_xs_altova_ID.end, null, 0, Xs.AnySimpleTypeFormatter );
			types[_altova_ti_xs_altova_IDREF] = new TypeInfo(binder, 1, "IDREF", _altova_ti_xs_altova_NCName, _altova_mi_xs_altova_IDREF.begin, _altova_mi_xs_altova_IDREF.end, null, 0, Xs.AnySimpleTypeFormatter );
			// Like ENTITIES and NMTOKENS, IDREFS hangs directly off anySimpleType and carries
			// collapse plus a minLength of 1, so an empty value breaks that facet.
			types[_altova_ti_xs_altova_IDREFS] = new TypeInfo(binder, 1, "IDREFS", _altova_ti_xs_altova_anySimpleType, _altova_mi_xs_altova_IDREFS.begin, _altova_mi_xs_altova_IDREFS.end, new FacetInfo[] {
				new FacetInfo(null,  "whitespace", "collapse", 0 ),
				new FacetInfo(null,  "minLength", "1", 1 )
			}, 3, Xs.AnySimpleTypeFormatter );
			// The pattern uses the XML Schema escapes \i and \c with class subtraction -[:] to
			// drop the colon, so "a_b" matches and "a:b" does not; the Java literal doubles each
			// backslash.
			types[_altova_ti_xs_altova_NCName] = new TypeInfo(binder, 1, "NCName", _altova_ti_xs_altova_Name, _altova_mi_xs_altova_NCName.begin, _altova_mi_xs_altova_NCName.end, new FacetInfo[] {
				new FacetInfo(null,  "pattern", "[\\i-[:]][\\c-[:]]*", 0 )
			}, 0, Xs.AnySimpleTypeFormatter );
			// \c+ needs one or more name characters with no special first character, so "12ab"
			// passes here even though Name's \i\c* pattern would reject it.
			types[_altova_ti_xs_altova_NMTOKEN] = new TypeInfo(binder, 1, "NMTOKEN", _altova_ti_xs_altova_token, _altova_mi_xs_altova_NMTOKEN.begin, _altova_mi_xs_altova_NMTOKEN.end, new FacetInfo[] {
				new FacetInfo(null,  "pattern", "\\c+", 0 )
			}, 0, Xs.AnySimpleTypeFormatter );
			// Lists its pattern facet twice with the same text; the other facets match the other
			// list types.
			types[_altova_ti_xs_altova_NMTOKENS] = new TypeInfo(binder, 1, "NMTOKENS", _altova_ti_xs_altova_anySimpleType, _altova_mi_xs_altova_NMTOKENS.begin, _altova_mi_xs_altova_NMTOKENS.end, new FacetInfo[] {
				new FacetInfo(null,  "whitespace", "collapse", 0 ),
				new FacetInfo(null,  "minLength", "1", 1 ),
				new FacetInfo(null,  "pattern", "\\c+", 0 ),
				new FacetInfo(null,  "pattern", "\\c+", 0 )
			}, 3, Xs.AnySimpleTypeFormatter );
			types[_altova_ti_xs_altova_NOTATION] = new TypeInfo(binder, 1, "NOTATION", _altova_ti_xs_altova_anySimpleType, _altova_mi_xs_altova_NOTATION.begin, _altova_mi_xs_altova_NOTATION.end, new FacetInfo[] {
				new FacetInfo(null,  "whitespace", "collapse", 0 )
			}, 3, Xs.AnySimpleTypeFormatter );
			// Name derives from token and needs a name-start character first, then any number of
			// name characters; NCName narrows this further by removing the colon.
			types[_altova_ti_xs_altova_Name] = new TypeInfo(binder, 1, "Name", _altova_ti_xs_altova_token, _altova_mi_xs_altova_Name.begin, _altova_mi_xs_altova_Name.end, new FacetInfo[] {
				new FacetInfo(null,  "pattern", "\\i\\c*", 0 )
			}, 0, Xs.AnySimpleTypeFormatter );
			types[_altova_ti_xs_altova_QName] = new TypeInfo(binder, 1, "QName", _altova_ti_xs_altova_anySimpleType, _altova_mi_xs_altova_QName.begin, _altova_mi_xs_altova_QName.end, new FacetInfo[] {
				new FacetInfo(null,  "whitespace", "collapse", 0 )
			}, 3, Xs.AnySimpleTypeFormatter );
			// anySimpleType and anyType are the tops of the parent chains here; like the root,
			// their parent slot holds 0 instead of a type constant.
			types[_altova_ti_xs_altova_anySimpleType] = new TypeInfo(binder, 1, "anySimpleType", 0, _altova_mi_xs_altova_anySimpleType.begin, _altova_mi_xs_altova_anySimpleType.end, null, 0, Xs.AnySimpleTypeFormatter );
			// anyType's member slice 120 to 121 covers one entry, member 120, which has an empty
			// name and anySimpleType as its value type.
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
			// Each integer type lists only the bounds it narrows; byte's chain runs byte, short,
			// int, long, integer, decimal, so 200 fails byte's maxInclusive of 127 but passes
			// short's 32767.
			types[_altova_ti_xs_altova_byte2] = new TypeInfo(binder, 1, "byte", _altova_ti_xs_altova_short2, _altova_mi_xs_altova_byte2.begin, _altova_mi_xs_altova_byte2.end, new FacetInfo[] {
				new FacetInfo(null,  "minInclusive", "-128", 0 ),
				new FacetInfo(null,  "maxInclusive", "127", 0 )
			}, 0, Xs.IntegerFormatter );
			types[_altova_ti_xs_altova_date] = new TypeInfo(binder, 1, "date", _altova_ti_xs_altova_anySimpleType, _altova_mi_xs_altova_date.begin, _altova_mi_xs_altova_date.end, new FacetInfo[] {
				new FacetInfo(null,  "whitespace", "collapse", 0 )
			}, 3, Xs.DateFormatter );
			types[_altova_ti_xs_altova_dateTime] = new TypeInfo(binder, 1, "dateTime", _altova_ti_xs_altova_anySimpleType, _altova_mi_xs_altova_dateTime.begin, _altova_mi_xs_altova_dateTime.end, new FacetInfo[] {
				new FacetInfo(null,  "whitespace", "collapse", 0 )
			}, 3, Xs.DateTimeFormatter );
			types[_altova_ti_xs_altova_decimal] = new TypeInfo(binder, 1, "decimal", _altova_ti_xs_altova_anySimpleType, _altova_mi_xs_altova_decimal.begin, _altova_mi_xs_altova_decimal.end, new FacetInfo[] {
				new FacetInfo(null,  "whitespace", "collapse", 0 )
			}, 3, Xs.DecimalFormatter );
			// double and float share Xs.DoubleFormatter; the date, time and duration family each
			// get their own formatter.
			types[_altova_ti_xs_altova_double2] = new TypeInfo(binder, 1, "double", _altova_ti_xs_altova_anySimpleType, _altova_mi_xs_altova_double2.begin, _altova_mi_xs_altova_double2.end, new FacetInfo[] {
				new FacetInfo(null,  "whitespace", "collapse", 0 )
			}, 3, Xs.DoubleFormatter );
			types[_altova_ti_xs_altova_duration] = new TypeInfo(binder, 1, "duration", _altova_ti_xs_altova_anySimpleType, _altova_mi_xs_altova_duration.begin, _altova_mi_xs_altova_duration.end, new FacetInfo[] {
				new FacetInfo(null,  "whitespace", "collapse", 0 )
			}, 3, Xs.DurationFormatter );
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
			// These bounds are -2^31 and 2^31 - 1, the same range as a Java int.
			types[_altova_ti_xs_altova_int2] = new TypeInfo(binder, 1, "int", _altova_ti_xs_altova_long2, _altova_mi_xs_altova_int2.begin, _altova_mi_xs_altova_int2.end, new FacetInfo[] {
				new FacetInfo(null,  "minInclusive", "-2147483648", 0 ),
				new FacetInfo(null,  "maxInclusive", "2147483647", 0 )
			}, 0, Xs.IntegerFormatter );
			// fractionDigits 0 plus the pattern [\-+]?[0-9]+ allows an optional sign and then
			// digits, so "+42" matches while "4.0" and "1e3" fail the pattern.
			types[_altova_ti_xs_altova_integer] = new TypeInfo(binder, 1, "integer", _altova_ti_xs_altova_decimal, _altova_mi_xs_altova_integer.begin, _altova_mi_xs_altova_integer.end, new FacetInfo[] {
				new FacetInfo(null,  "fractionDigits", "0", 0 ),
				new FacetInfo(null,  "pattern", "[\\-+]?[0-9]+", 0 )
			}, 0, Xs.IntegerFormatter );
			types[_altova_ti_xs_altova_language] = new TypeInfo(binder, 1, "language", _altova_ti_xs_altova_token, _altova_mi_xs_altova_language.begin, _altova_mi_xs_altova_language.end, new FacetInfo[] {
				new FacetInfo(null,  "pattern", "[a-zA-Z]{1,8}(-[a-zA-Z0-9]{1,8})*", 0 )
			}, 0, Xs.AnySimpleTypeFormatter );
			// These bounds are -2^63 and 2^63 - 1, the same range as a Java long; long is the
			// parent of int.
			types[_altova_ti_xs_altova_long2] = new TypeInfo(binder, 1, "long", _altova_ti_xs_altova_integer, _altova_mi_xs_altova_long2.begin, _altova_mi_xs_altova_long2.end, new FacetInfo[] {
				new FacetInfo(null,  "minInclusive", "-9223372036854775808", 0 ),
				new FacetInfo(null,  "maxInclusive", "9223372036854775807", 0 )
			}, 0, Xs.IntegerFormatter );
			// maxInclusive -1 tightens nonPositiveInteger's limit of 0, so 0 passes the parent but
			// fails here.
			types[_altova_ti_xs_altova_negativeInteger] = new TypeInfo(binder, 1, "negativeInteger", _altova_ti_xs_altova_nonPositiveInteger, _altova_mi_xs_altova_negativeInteger.begin, _altova_mi_xs_altova_negativeInteger.end, new FacetInfo[] {
				new FacetInfo(null,  "maxInclusive", "-1", 0 )
			}, 0, Xs.IntegerFormatter );
			// The lower bound 0 set here is what unsignedLong, unsignedInt, unsignedShort and
			// unsignedByte all inherit through their chain, since none of them lists a minimum.
			types[_altova_ti_xs_altova_nonNegativeInteger] = new TypeInfo(binder, 1, "nonNegativeInteger", _altova_ti_xs_altova_integer, _altova_mi_xs_altova_nonNegativeInteger.begin, _altova_mi_xs_altova_nonNegativeInteger.end, new FacetInfo[] {
				new FacetInfo(null,  "minInclusive", "0", 0 )
			}, 0, Xs.IntegerFormatter );
			types[_altova_ti_xs_altova_nonPositiveInteger] = new TypeInfo(binder, 1, "nonPositiveInteger", _altova_ti_xs_altova_integer, _altova_mi_xs_altova_nonPositiveInteger.begin, _altova_mi_xs_altova_nonPositiveInteger.end, new FacetInfo[] {
				new FacetInfo(null,  "maxInclusive", "0", 0 )
			}, 0, Xs.IntegerFormatter );
			// replace pairs with code 2; normalizedString sits between string (preserve, 1) and
			// token (collapse, 3) in the whitespace chain.
			types[_altova_ti_xs_altova_normalizedString] = new TypeInfo(binder, 1, "normalizedString", _altova_ti_xs_altova_string2, _altova_mi_xs_altova_normalizedString.begin, _altova_mi_xs_altova_normalizedString.end, new FacetInfo[] {
				new FacetInfo(null,  "whitespace", "replace", 0 )
			}, 2, Xs.AnySimpleTypeFormatter );
			// minInclusive 1 tightens nonNegativeInteger's 0, so 0 passes the parent but fails
			// here.
			types[_altova_ti_xs_altova_positiveInteger] = new TypeInfo(binder, 1, "positiveInteger", _altova_ti_xs_altova_nonNegativeInteger, _altova_mi_xs_altova_positiveInteger.begin, _altova_mi_xs_altova_positiveInteger.end, new FacetInfo[] {
				new FacetInfo(null,  "minInclusive", "1", 0 )
			}, 0, Xs.IntegerFormatter );
			types[_altova_ti_xs_altova_short2] = new TypeInfo(binder, 1, "short", _altova_ti_xs_altova_int2, _altova_mi_xs_altova_short2.begin, _altova_mi_xs_altova_short2.end, new FacetInfo[] {
				new FacetInfo(null,  "minInclusive", "-32768", 0 ),
				new FacetInfo(null,  "maxInclusive", "32767", 0 )
			}, 0, Xs.IntegerFormatter );
			// string is the parent of both normalizedString and the enumerated
			// destinationFolderType, and it is the value type of most attributes in the members
			// table.
			types[_altova_ti_xs_altova_string2] = new TypeInfo(binder, 1, "string", _altova_ti_xs_altova_anySimpleType, _altova_mi_xs_altova_string2.begin, _altova_mi_xs_altova_string2.end, new FacetInfo[] {
				new FacetInfo(null,  "whitespace", "preserve", 0 )
			}, 1, Xs.AnySimpleTypeFormatter );
			types[_altova_ti_xs_altova_time] = new TypeInfo(binder, 1, "time", _altova_ti_xs_altova_anySimpleType, _altova_mi_xs_altova_time.begin, _altova_mi_xs_altova_time.end, new FacetInfo[] {
				new FacetInfo(null,  "whitespace", "collapse", 0 )
			}, 3, Xs.TimeFormatter );
			// token switches whitespace to collapse and is the parent of Name, NMTOKEN and
			// language.
			types[_altova_ti_xs_altova_token] = new TypeInfo(binder, 1, "token", _altova_ti_xs_altova_normalizedString, _altova_mi_xs_altova_token.begin, _altova_mi_xs_altova_token.end, new FacetInfo[] {
				new FacetInfo(null,  "whitespace", "collapse", 0 )
			}, 3, Xs.AnySimpleTypeFormatter );
			// Only the upper bound 255 is listed; the lower bound 0 comes from nonNegativeInteger
			// through unsignedShort, unsignedInt and unsignedLong.
			types[_altova_ti_xs_altova_unsignedByte] = new TypeInfo(binder, 1, "unsignedByte", _altova_ti_xs_altova_unsignedShort, _altova_mi_xs_altova_unsignedByte.begin, _altova_mi_xs_altova_unsignedByte.end, new FacetInfo[] {
				new FacetInfo(null,  "maxInclusive", "255", 0 )
			}, 0, Xs.IntegerFormatter );
			types[_altova_ti_xs_altova_unsignedInt] = new TypeInfo(binder, 1, "unsignedInt", _altova_ti_xs_altova_unsignedLong, _altova_mi_xs_altova_unsignedInt.begin, _altova_mi_xs_altova_unsignedInt.end, new FacetInfo[] {
				new FacetInfo(null,  "maxInclusive", "4294967295", 0 )
			}, 0, Xs.IntegerFormatter );
			// 18446744073709551615 is 2^64 - 1, beyond Java's long maximum of 2^63 - 1; like every
			// other facet value, it is held as a string.
			types[_altova_ti_xs_altova_unsignedLong] = new TypeInfo(binder, 1, "unsignedLong", _altova_ti_xs_altova_nonNegativeInteger, _altova_mi_xs_altova_unsignedLong.begin, _altova_mi_xs_altova_unsignedLong.end, new FacetInfo[] {
				new FacetInfo(null,  "maxInclusive", "18446744073709551615", 0 )
			}, 0, Xs.IntegerFormatter );
			types[_altova_ti_xs_altova_unsignedShort] = new TypeInfo(binder, 1, "unsignedShort", _altova_ti_xs_altova_unsignedInt, _altova_mi_xs_altova_unsignedShort.begin, _altova_mi_xs_altova_unsignedShort.end, new FacetInfo[] {
				new FacetInfo(null,  "maxInclusive", "65535", 0 )
			}, 0, Xs.IntegerFormatter );
		}

		/**
		 * Allocates the array and fills it; nothing checks the result for null slots.
		 */
		public TypeInfo[] createTypes(InfoBinderInterface binder) {
			// The length 69 has to equal _altova_til_xs; any type constant at or above it would
			// throw ArrayIndexOutOfBoundsException in initTypes0.
			TypeInfo[] types = new TypeInfo[69];
			initTypes0(binder, types);
			return types;
		}
	}


	/**
	 * Built after types in textual order; each MemberInfo refers to types only by index, so the
	 * ordering between the two tables is not load-bearing.
	 */
	public static final MemberInfo[] members = new MemberInfoCreator().createMembers(binder);
	/**
	 * Exists only to build the members array, in the same way TypeInfoCreator builds types.
	 */
	private static class MemberInfoCreator {
		/**
		 * Arguments after binder are namespace URI, local name, containing type, value type and
		 * three integers. A type's members have to be consecutive and in the same order as the
		 * offsets in that type's _altova_mi_ class. Entries with an empty namespace carry 2 in the
		 * sixth slot, and namespaced entries carry 0.
		 */
		private void initMembers0(InfoBinderInterface binder, MemberInfo[] members) {
			// Members 0 to 9 are the root's ten global elements, in the same order as the offsets
			// in _altova_mi_altova_IP_Configs2.
			members[0] = new MemberInfo(binder, "http://mcd.rou.st.com/modules.php?name=mcu", "Argument", _altova_ti_altova_IP_Configs2, _altova_ti_altova_ArgumentType, 0, 0, 1);
			members[1] = new MemberInfo(binder, "http://mcd.rou.st.com/modules.php?name=mcu", "CallLibMethod", _altova_ti_altova_IP_Configs2, _altova_ti_altova_CallLibMethodType, 0, 0, 1);
			members[2] = new MemberInfo(binder, "http://mcd.rou.st.com/modules.php?name=mcu", "File", _altova_ti_altova_IP_Configs2, _altova_ti_altova_FileType, 0, 0, 1);
			members[3] = new MemberInfo(binder, "http://mcd.rou.st.com/modules.php?name=mcu", "IFCondition", _altova_ti_altova_IP_Configs2, _altova_ti_altova_IFConditionType, 0, 0, 1);
			members[4] = new MemberInfo(binder, "http://mcd.rou.st.com/modules.php?name=mcu", "IP", _altova_ti_altova_IP_Configs2, _altova_ti_altova_IPType, 0, 0, 1);
			members[5] = new MemberInfo(binder, "http://mcd.rou.st.com/modules.php?name=mcu", "LibMethod", _altova_ti_altova_IP_Configs2, _altova_ti_altova_LibMethodType, 0, 0, 1);
			members[6] = new MemberInfo(binder, "http://mcd.rou.st.com/modules.php?name=mcu", "RefBspComponent", _altova_ti_altova_IP_Configs2, _altova_ti_altova_RefBspComponentType, 0, 0, 1);
			members[7] = new MemberInfo(binder, "http://mcd.rou.st.com/modules.php?name=mcu", "RefComponent", _altova_ti_altova_IP_Configs2, _altova_ti_altova_RefComponentType, 0, 0, 1);
			members[8] = new MemberInfo(binder, "http://mcd.rou.st.com/modules.php?name=mcu", "RefConfig", _altova_ti_altova_IP_Configs2, _altova_ti_altova_RefConfigType, 0, 0, 1);
			members[9] = new MemberInfo(binder, "http://mcd.rou.st.com/modules.php?name=mcu", "RefConfigFile", _altova_ti_altova_IP_Configs2, _altova_ti_altova_RefConfigFileType, 0, 0, 1);
			// ArgumentType's thirteen non-namespaced entries, 10 to 22, have string, boolean or
			// anySimpleType values; ParmName at 10 and ParamName at 19 are separate entries with
			// separate offsets.
			members[10] = new MemberInfo(binder, "", "ParmName", _altova_ti_altova_ArgumentType, _altova_ti_xs_altova_anySimpleType, 2, 0, 1);
			members[11] = new MemberInfo(binder, "", "Name", _altova_ti_altova_ArgumentType, _altova_ti_xs_altova_string2, 2, 1, 1);
			members[12] = new MemberInfo(binder, "", "GenericType", _altova_ti_altova_ArgumentType, _altova_ti_xs_altova_string2, 2, 1, 1);
			members[13] = new MemberInfo(binder, "", "Comment", _altova_ti_altova_ArgumentType, _altova_ti_xs_altova_string2, 2, 0, 1);
			members[14] = new MemberInfo(binder, "", "TypeName", _altova_ti_altova_ArgumentType, _altova_ti_xs_altova_string2, 2, 0, 1);
			members[15] = new MemberInfo(binder, "", "ArraySize", _altova_ti_altova_ArgumentType, _altova_ti_xs_altova_string2, 2, 0, 1);
			members[16] = new MemberInfo(binder, "", "AddressOf", _altova_ti_altova_ArgumentType, _altova_ti_xs_altova_boolean2, 2, 0, 1);
			members[17] = new MemberInfo(binder, "", "OptimizationCondition", _altova_ti_altova_ArgumentType, _altova_ti_xs_altova_string2, 2, 0, 1);
			members[18] = new MemberInfo(binder, "", "Optional", _altova_ti_altova_ArgumentType, _altova_ti_xs_altova_anySimpleType, 2, 0, 1);
			members[19] = new MemberInfo(binder, "", "ParamName", _altova_ti_altova_ArgumentType, _altova_ti_xs_altova_anySimpleType, 2, 0, 1);
			members[20] = new MemberInfo(binder, "", "Context", _altova_ti_altova_ArgumentType, _altova_ti_xs_altova_string2, 2, 0, 1);
			members[21] = new MemberInfo(binder, "", "Condition", _altova_ti_altova_ArgumentType, _altova_ti_xs_altova_string2, 2, 0, 1);
			members[22] = new MemberInfo(binder, "", "Added", _altova_ti_altova_ArgumentType, _altova_ti_xs_altova_string2, 2, 0, 1);
			// Argument nests Argument of its own type; because the containing and value types are
			// plain indices, this self-reference creates no construction loop.
			members[23] = new MemberInfo(binder, "http://mcd.rou.st.com/modules.php?name=mcu", "Argument", _altova_ti_altova_ArgumentType, _altova_ti_altova_ArgumentType, 0, 0, -1);
			// CallLibMethodType owns members 24 to 30: four attributes followed by three
			// repeatable namespaced children.
			members[24] = new MemberInfo(binder, "", "Type", _altova_ti_altova_CallLibMethodType, _altova_ti_xs_altova_string2, 2, 0, 1);
			members[25] = new MemberInfo(binder, "", "Name", _altova_ti_altova_CallLibMethodType, _altova_ti_xs_altova_string2, 2, 1, 1);
			members[26] = new MemberInfo(binder, "", "IPInitMethod", _altova_ti_altova_CallLibMethodType, _altova_ti_xs_altova_string2, 2, 0, 1);
			members[27] = new MemberInfo(binder, "", "ReturnHAL", _altova_ti_altova_CallLibMethodType, _altova_ti_xs_altova_string2, 2, 0, 1);
			// MethodArg holds a CallLibMethod (member 34), and CallLibMethod holds MethodArg, so
			// the two types nest in each other to any depth.
			members[28] = new MemberInfo(binder, "http://mcd.rou.st.com/modules.php?name=mcu", "MethodArg", _altova_ti_altova_CallLibMethodType, _altova_ti_altova_MethodArgType, 0, 0, -1);
			members[29] = new MemberInfo(binder, "http://mcd.rou.st.com/modules.php?name=mcu", "HardCode", _altova_ti_altova_CallLibMethodType, _altova_ti_altova_HardCodeType, 0, 0, -1);
			members[30] = new MemberInfo(binder, "http://mcd.rou.st.com/modules.php?name=mcu", "ReturnStatement", _altova_ti_altova_CallLibMethodType, _altova_ti_altova_ReturnStatementType, 0, 0, -1);
			// MethodArgType owns members 31 to 34.
			members[31] = new MemberInfo(binder, "", "Name", _altova_ti_altova_MethodArgType, _altova_ti_xs_altova_string2, 2, 1, 1);
			members[32] = new MemberInfo(binder, "", "ParameterName", _altova_ti_altova_MethodArgType, _altova_ti_xs_altova_string2, 2, 0, 1);
			members[33] = new MemberInfo(binder, "", "FValue", _altova_ti_altova_MethodArgType, _altova_ti_xs_altova_string2, 2, 0, 1);
			members[34] = new MemberInfo(binder, "http://mcd.rou.st.com/modules.php?name=mcu", "CallLibMethod", _altova_ti_altova_MethodArgType, _altova_ti_altova_CallLibMethodType, 0, 0, 1);
			// HardCodeType and ReturnStatementType each own only string members: Text at 35, and
			// Statement and Text at 36 and 37.
			members[35] = new MemberInfo(binder, "", "Text", _altova_ti_altova_HardCodeType, _altova_ti_xs_altova_string2, 2, 0, 1);
			members[36] = new MemberInfo(binder, "", "Statement", _altova_ti_altova_ReturnStatementType, _altova_ti_xs_altova_string2, 2, 0, 1);
			members[37] = new MemberInfo(binder, "", "Text", _altova_ti_altova_ReturnStatementType, _altova_ti_xs_altova_string2, 2, 0, 1);
			// FileType owns members 38 to 45; Name and Category carry 1 in the seventh slot, and
			// the other six carry 0.
			members[38] = new MemberInfo(binder, "", "Name", _altova_ti_altova_FileType, _altova_ti_xs_altova_string2, 2, 1, 1);
			members[39] = new MemberInfo(binder, "", "Category", _altova_ti_altova_FileType, _altova_ti_xs_altova_string2, 2, 1, 1);
			members[40] = new MemberInfo(binder, "", "Version", _altova_ti_altova_FileType, _altova_ti_xs_altova_string2, 2, 0, 1);
			members[41] = new MemberInfo(binder, "", "Condition", _altova_ti_altova_FileType, _altova_ti_xs_altova_string2, 2, 0, 1);
			members[42] = new MemberInfo(binder, "", "ComponentName", _altova_ti_altova_FileType, _altova_ti_xs_altova_string2, 2, 0, 1);
			members[43] = new MemberInfo(binder, "", "attr", _altova_ti_altova_FileType, _altova_ti_xs_altova_string2, 2, 0, 1);
			members[44] = new MemberInfo(binder, "", "select", _altova_ti_altova_FileType, _altova_ti_xs_altova_string2, 2, 0, 1);
			members[45] = new MemberInfo(binder, "", "src", _altova_ti_altova_FileType, _altova_ti_xs_altova_string2, 2, 0, 1);
			// IFCondition's Expression and Diagnostic use anySimpleType as their value type,
			// whereas ConditionType's members 113 and 114 with the same names use string.
			members[46] = new MemberInfo(binder, "", "Expression", _altova_ti_altova_IFConditionType, _altova_ti_xs_altova_anySimpleType, 2, 0, 1);
			members[47] = new MemberInfo(binder, "", "Diagnostic", _altova_ti_altova_IFConditionType, _altova_ti_xs_altova_anySimpleType, 2, 0, 1);
			members[48] = new MemberInfo(binder, "http://mcd.rou.st.com/modules.php?name=mcu", "CallLibMethod", _altova_ti_altova_IFConditionType, _altova_ti_altova_CallLibMethodType, 0, 0, -1);
			// IFCondition nests IFCondition and Else, and Else (member 51) nests IFCondition
			// again, so conditional chains of any depth are described by these few indices.
			members[49] = new MemberInfo(binder, "http://mcd.rou.st.com/modules.php?name=mcu", "IFCondition", _altova_ti_altova_IFConditionType, _altova_ti_altova_IFConditionType, 0, 0, -1);
			members[50] = new MemberInfo(binder, "http://mcd.rou.st.com/modules.php?name=mcu", "Else", _altova_ti_altova_IFConditionType, _altova_ti_altova_ElseType, 0, 0, -1);
			members[51] = new MemberInfo(binder, "http://mcd.rou.st.com/modules.php?name=mcu", "IFCondition", _altova_ti_altova_ElseType, _altova_ti_altova_IFConditionType, 0, 0, -1);
			members[52] = new MemberInfo(binder, "http://mcd.rou.st.com/modules.php?name=mcu", "CallLibMethod", _altova_ti_altova_ElseType, _altova_ti_altova_CallLibMethodType, 0, 0, -1);
			// IPType owns members 53 to 63: six string attributes and then five repeatable
			// namespaced children.
			members[53] = new MemberInfo(binder, "", "Name", _altova_ti_altova_IPType, _altova_ti_xs_altova_string2, 2, 1, 1);
			members[54] = new MemberInfo(binder, "", "DBVersion", _altova_ti_altova_IPType, _altova_ti_xs_altova_string2, 2, 1, 1);
			members[55] = new MemberInfo(binder, "", "Version", _altova_ti_altova_IPType, _altova_ti_xs_altova_string2, 2, 0, 1);
			members[56] = new MemberInfo(binder, "", "IncludeFile", _altova_ti_altova_IPType, _altova_ti_xs_altova_string2, 2, 0, 1);
			members[57] = new MemberInfo(binder, "", "CodeTemplate", _altova_ti_altova_IPType, _altova_ti_xs_altova_string2, 2, 0, 1);
			members[58] = new MemberInfo(binder, "", "RootFolder", _altova_ti_altova_IPType, _altova_ti_xs_altova_string2, 2, 0, 1);
			members[59] = new MemberInfo(binder, "http://mcd.rou.st.com/modules.php?name=mcu", "RefConfig", _altova_ti_altova_IPType, _altova_ti_altova_RefConfigType, 0, 0, -1);
			members[60] = new MemberInfo(binder, "http://mcd.rou.st.com/modules.php?name=mcu", "LibMethod", _altova_ti_altova_IPType, _altova_ti_altova_LibMethodType, 0, 0, -1);
			members[61] = new MemberInfo(binder, "http://mcd.rou.st.com/modules.php?name=mcu", "RefComponent", _altova_ti_altova_IPType, _altova_ti_altova_RefComponentType, 0, 0, -1);
			members[62] = new MemberInfo(binder, "http://mcd.rou.st.com/modules.php?name=mcu", "RefConfigFile", _altova_ti_altova_IPType, _altova_ti_altova_RefConfigFileType, 0, 0, -1);
			members[63] = new MemberInfo(binder, "http://mcd.rou.st.com/modules.php?name=mcu", "RefBspComponent", _altova_ti_altova_IPType, _altova_ti_altova_RefBspComponentType, 0, 0, -1);
			// RefConfigType owns members 64 to 73; RespectOrder is the only attribute there with
			// anySimpleType as its value type.
			members[64] = new MemberInfo(binder, "", "Name", _altova_ti_altova_RefConfigType, _altova_ti_xs_altova_string2, 2, 1, 1);
			members[65] = new MemberInfo(binder, "", "RespectOrder", _altova_ti_altova_RefConfigType, _altova_ti_xs_altova_anySimpleType, 2, 0, 1);
			members[66] = new MemberInfo(binder, "", "Comment", _altova_ti_altova_RefConfigType, _altova_ti_xs_altova_string2, 2, 0, 1);
			members[67] = new MemberInfo(binder, "http://mcd.rou.st.com/modules.php?name=mcu", "CallLibMethod", _altova_ti_altova_RefConfigType, _altova_ti_altova_CallLibMethodType, 0, 0, -1);
			members[68] = new MemberInfo(binder, "http://mcd.rou.st.com/modules.php?name=mcu", "IFCondition", _altova_ti_altova_RefConfigType, _altova_ti_altova_IFConditionType, 0, 0, -1);
			members[69] = new MemberInfo(binder, "http://mcd.rou.st.com/modules.php?name=mcu", "ImplementCallBack", _altova_ti_altova_RefConfigType, _altova_ti_altova_ImplementCallBackType, 0, 0, -1);
			members[70] = new MemberInfo(binder, "http://mcd.rou.st.com/modules.php?name=mcu", "Component", _altova_ti_altova_RefConfigType, _altova_ti_altova_ComponentType, 0, 0, -1);
			members[71] = new MemberInfo(binder, "http://mcd.rou.st.com/modules.php?name=mcu", "ConfigFile", _altova_ti_altova_RefConfigType, _altova_ti_altova_ConfigFileType, 0, 0, -1);
			members[72] = new MemberInfo(binder, "http://mcd.rou.st.com/modules.php?name=mcu", "BspComponent", _altova_ti_altova_RefConfigType, _altova_ti_altova_BspComponentType, 0, 0, -1);
			members[73] = new MemberInfo(binder, "http://mcd.rou.st.com/modules.php?name=mcu", "Defines", _altova_ti_altova_RefConfigType, _altova_ti_altova_DefinesType, 0, 0, -1);
			// LibMethodType owns members 74 to 79; its Comment carries 1 in the seventh slot where
			// the Comment entries at 13 and 66 carry 0, because each entry is independent of
			// others with the same local name.
			members[74] = new MemberInfo(binder, "", "Name", _altova_ti_altova_LibMethodType, _altova_ti_xs_altova_string2, 2, 1, 1);
			members[75] = new MemberInfo(binder, "", "Comment", _altova_ti_altova_LibMethodType, _altova_ti_xs_altova_string2, 2, 1, 1);
			members[76] = new MemberInfo(binder, "", "Optimizable", _altova_ti_altova_LibMethodType, _altova_ti_xs_altova_boolean2, 2, 0, 1);
			members[77] = new MemberInfo(binder, "", "isCallBackMethod", _altova_ti_altova_LibMethodType, _altova_ti_xs_altova_boolean2, 2, 0, 1);
			members[78] = new MemberInfo(binder, "http://mcd.rou.st.com/modules.php?name=mcu", "Argument", _altova_ti_altova_LibMethodType, _altova_ti_altova_ArgumentType, 0, 0, -1);
			members[79] = new MemberInfo(binder, "http://mcd.rou.st.com/modules.php?name=mcu", "Condition", _altova_ti_altova_LibMethodType, _altova_ti_altova_ConditionType, 0, 0, -1);
			// RefComponentType owns members 80 to 92; Url is the only member anywhere in the table
			// that uses anyURI as its value type.
			members[80] = new MemberInfo(binder, "", "Cclass", _altova_ti_altova_RefComponentType, _altova_ti_xs_altova_string2, 2, 1, 1);
			members[81] = new MemberInfo(binder, "", "Cgroup", _altova_ti_altova_RefComponentType, _altova_ti_xs_altova_string2, 2, 1, 1);
			members[82] = new MemberInfo(binder, "", "Cversion", _altova_ti_altova_RefComponentType, _altova_ti_xs_altova_string2, 2, 1, 1);
			members[83] = new MemberInfo(binder, "", "maxInstances", _altova_ti_altova_RefComponentType, _altova_ti_xs_altova_string2, 2, 0, 1);
			members[84] = new MemberInfo(binder, "", "Description", _altova_ti_altova_RefComponentType, _altova_ti_xs_altova_string2, 2, 0, 1);
			members[85] = new MemberInfo(binder, "", "Vendor", _altova_ti_altova_RefComponentType, _altova_ti_xs_altova_string2, 2, 0, 1);
			members[86] = new MemberInfo(binder, "", "Url", _altova_ti_altova_RefComponentType, _altova_ti_xs_altova_anyURI, 2, 0, 1);
			members[87] = new MemberInfo(binder, "", "Licence", _altova_ti_altova_RefComponentType, _altova_ti_xs_altova_string2, 2, 0, 1);
			members[88] = new MemberInfo(binder, "", "Capiversion", _altova_ti_altova_RefComponentType, _altova_ti_xs_altova_string2, 2, 0, 1);
			members[89] = new MemberInfo(binder, "", "isDefaultVariant", _altova_ti_altova_RefComponentType, _altova_ti_xs_altova_string2, 2, 0, 1);
			members[90] = new MemberInfo(binder, "", "generator", _altova_ti_altova_RefComponentType, _altova_ti_xs_altova_string2, 2, 0, 1);
			members[91] = new MemberInfo(binder, "http://mcd.rou.st.com/modules.php?name=mcu", "File", _altova_ti_altova_RefComponentType, _altova_ti_altova_FileType, 0, 0, -1);
			members[92] = new MemberInfo(binder, "http://mcd.rou.st.com/modules.php?name=mcu", "SubComponent", _altova_ti_altova_RefComponentType, _altova_ti_altova_SubComponentType, 0, 0, -1);
			// RefConfigFileType owns members 93 to 99.
			members[93] = new MemberInfo(binder, "", "Name", _altova_ti_altova_RefConfigFileType, _altova_ti_xs_altova_string2, 2, 1, 1);
			members[94] = new MemberInfo(binder, "", "Description", _altova_ti_altova_RefConfigFileType, _altova_ti_xs_altova_string2, 2, 0, 1);
			members[95] = new MemberInfo(binder, "", "Template", _altova_ti_altova_RefConfigFileType, _altova_ti_xs_altova_string2, 2, 0, 1);
			members[96] = new MemberInfo(binder, "", "Added", _altova_ti_altova_RefConfigFileType, _altova_ti_xs_altova_string2, 2, 0, 1);
			// The only member whose value type is the enumerated type at index 22, so its value is
			// held to the five listed folder values.
			members[97] = new MemberInfo(binder, "", "destinationFolder", _altova_ti_altova_RefConfigFileType, _altova_ti_altova_destinationFolderType, 2, 0, 1);
			members[98] = new MemberInfo(binder, "http://mcd.rou.st.com/modules.php?name=mcu", "File", _altova_ti_altova_RefConfigFileType, _altova_ti_altova_FileType, 0, 0, -1);
			members[99] = new MemberInfo(binder, "http://mcd.rou.st.com/modules.php?name=mcu", "Argument", _altova_ti_altova_RefConfigFileType, _altova_ti_altova_ArgumentType, 0, 0, -1);
			// RefBspComponentType owns members 100 to 104.
			members[100] = new MemberInfo(binder, "", "Name", _altova_ti_altova_RefBspComponentType, _altova_ti_xs_altova_string2, 2, 1, 1);
			members[101] = new MemberInfo(binder, "", "BspIpName", _altova_ti_altova_RefBspComponentType, _altova_ti_xs_altova_string2, 2, 1, 1);
			members[102] = new MemberInfo(binder, "", "BspModeName", _altova_ti_altova_RefBspComponentType, _altova_ti_xs_altova_string2, 2, 1, 1);
			members[103] = new MemberInfo(binder, "", "Description", _altova_ti_altova_RefBspComponentType, _altova_ti_xs_altova_string2, 2, 0, 1);
			// This File entry carries 1 in the seventh slot where the File entries at 91 and 98
			// carry 0; the File entry at 119 matches this one.
			members[104] = new MemberInfo(binder, "http://mcd.rou.st.com/modules.php?name=mcu", "File", _altova_ti_altova_RefBspComponentType, _altova_ti_altova_FileType, 0, 1, -1);
			// Members 105 to 108 each form the whole slice of a single-member type, and each is a
			// Name attribute.
			members[105] = new MemberInfo(binder, "", "Name", _altova_ti_altova_ImplementCallBackType, _altova_ti_xs_altova_string2, 2, 1, 1);
			members[106] = new MemberInfo(binder, "", "Name", _altova_ti_altova_ComponentType, _altova_ti_xs_altova_string2, 2, 1, 1);
			members[107] = new MemberInfo(binder, "", "Name", _altova_ti_altova_ConfigFileType, _altova_ti_xs_altova_string2, 2, 1, 1);
			members[108] = new MemberInfo(binder, "", "Name", _altova_ti_altova_BspComponentType, _altova_ti_xs_altova_string2, 2, 1, 1);
			// DefinesType owns members 109 to 112; Type, Value and Condition use anySimpleType as
			// their value type.
			members[109] = new MemberInfo(binder, "", "Type", _altova_ti_altova_DefinesType, _altova_ti_xs_altova_anySimpleType, 2, 0, 1);
			members[110] = new MemberInfo(binder, "", "Name", _altova_ti_altova_DefinesType, _altova_ti_xs_altova_string2, 2, 1, 1);
			members[111] = new MemberInfo(binder, "", "Value", _altova_ti_altova_DefinesType, _altova_ti_xs_altova_anySimpleType, 2, 0, 1);
			members[112] = new MemberInfo(binder, "", "Condition", _altova_ti_altova_DefinesType, _altova_ti_xs_altova_anySimpleType, 2, 0, 1);
			// ConditionType owns 113 and 114, and SubComponentType owns 115 to 119.
			members[113] = new MemberInfo(binder, "", "Expression", _altova_ti_altova_ConditionType, _altova_ti_xs_altova_string2, 2, 1, 1);
			members[114] = new MemberInfo(binder, "", "Diagnostic", _altova_ti_altova_ConditionType, _altova_ti_xs_altova_string2, 2, 0, 1);
			members[115] = new MemberInfo(binder, "", "Csub", _altova_ti_altova_SubComponentType, _altova_ti_xs_altova_string2, 2, 1, 1);
			members[116] = new MemberInfo(binder, "", "Cvariant", _altova_ti_altova_SubComponentType, _altova_ti_xs_altova_string2, 2, 0, 1);
			members[117] = new MemberInfo(binder, "", "Cversion", _altova_ti_altova_SubComponentType, _altova_ti_xs_altova_string2, 2, 0, 1);
			members[118] = new MemberInfo(binder, "", "Description", _altova_ti_altova_SubComponentType, _altova_ti_xs_altova_string2, 2, 0, 1);
			members[119] = new MemberInfo(binder, "http://mcd.rou.st.com/modules.php?name=mcu", "File", _altova_ti_altova_SubComponentType, _altova_ti_altova_FileType, 0, 1, -1);
			// The last entry, with an empty namespace and name, belongs to anyType and is the only
			// member outside namespace 0's types; its index 120 sets the array length at 121.
			members[120] = new MemberInfo(binder, "", "", _altova_ti_xs_altova_anyType, _altova_ti_xs_altova_anySimpleType, 2, 0, -1);
		}

		/**
		 * Allocates the array and fills it; as in createTypes, no slot is checked afterwards.
		 */
		public MemberInfo[] createMembers(InfoBinderInterface binder) {
			// 121 has to equal anyType's range end, 120 + 1; the xs classes after anyType begin at
			// this value, which keeps their empty slices in step with it.
			MemberInfo[] members = new MemberInfo[121];
			initMembers0(binder, members);
			return members;
		}
	}


	/**
	 * Each offset class gives a type's begin, one begin + k constant per member and end = begin +
	 * count; the next class's begin has to equal this end, and TypeInfo receives begin and end as
	 * its member slice.
	 */
	public static class _altova_mi_altova_IP_Configs2 {
		public static final int begin = 0; // global element
		public static final int _Argument = begin+0;
		public static final int _CallLibMethod = begin+1;
		public static final int _File = begin+2;
		public static final int _IFCondition = begin+3;
		public static final int _IP = begin+4;
		public static final int _LibMethod = begin+5;
		public static final int _RefBspComponent = begin+6;
		public static final int _RefComponent = begin+7;
		public static final int _RefConfig = begin+8;
		public static final int _RefConfigFile = begin+9;
		/**
		 * 0 + 10 = 10, which is exactly where ArgumentType begins.
		 */
		public static final int end = begin+10;
	}

	/**
	 * ArgumentType's slice runs from 10 to 24.
	 */
	public static class _altova_mi_altova_ArgumentType {
		public static final int begin = 10; // anonymous
		public static final int _ParmName = begin+0;
		public static final int _Name = begin+1;
		public static final int _GenericType = begin+2;
		public static final int _Comment = begin+3;
		public static final int _TypeName = begin+4;
		public static final int _ArraySize = begin+5;
		public static final int _AddressOf = begin+6;
		public static final int _OptimizationCondition = begin+7;
		public static final int _Optional = begin+8;
		public static final int _ParamName = begin+9;
		public static final int _Context = begin+10;
		public static final int _Condition = begin+11;
		public static final int _Added = begin+12;
		/**
		 * Offset 13 gives index 23, the nested Argument that points back to this same type.
		 */
		public static final int _Argument = begin+13;
		public static final int end = begin+14;
	}

	/**
	 * CallLibMethodType's slice runs from 24 to 31.
	 */
	public static class _altova_mi_altova_CallLibMethodType {
		public static final int begin = 24; // anonymous
		public static final int _Type = begin+0;
		public static final int _Name = begin+1;
		public static final int _IPInitMethod = begin+2;
		public static final int _ReturnHAL = begin+3;
		public static final int _MethodArg = begin+4;
		public static final int _HardCode = begin+5;
		public static final int _ReturnStatement = begin+6;
		public static final int end = begin+7;
	}

	/**
	 * MethodArgType's slice runs from 31 to 35; _CallLibMethod at 34 is the link back to
	 * CallLibMethodType.
	 */
	public static class _altova_mi_altova_MethodArgType {
		public static final int begin = 31; // anonymous
		public static final int _Name = begin+0;
		public static final int _ParameterName = begin+1;
		public static final int _FValue = begin+2;
		public static final int _CallLibMethod = begin+3;
		public static final int end = begin+4;
	}

	/**
	 * A one-member slice, 35 to 36.
	 */
	public static class _altova_mi_altova_HardCodeType {
		public static final int begin = 35; // anonymous
		public static final int _Text = begin+0;
		public static final int end = begin+1;
	}

	/**
	 * ReturnStatementType's slice runs from 36 to 38.
	 */
	public static class _altova_mi_altova_ReturnStatementType {
		public static final int begin = 36; // anonymous
		public static final int _Statement = begin+0;
		public static final int _Text = begin+1;
		public static final int end = begin+2;
	}

	/**
	 * FileType's slice runs from 38 to 46, holding eight string attributes.
	 */
	public static class _altova_mi_altova_FileType {
		public static final int begin = 38; // anonymous
		public static final int _Name = begin+0;
		public static final int _Category = begin+1;
		public static final int _Version = begin+2;
		public static final int _Condition = begin+3;
		public static final int _ComponentName = begin+4;
		public static final int _attr = begin+5;
		public static final int _select = begin+6;
		public static final int _src = begin+7;
		public static final int end = begin+8;
	}

	/**
	 * IFConditionType's slice runs from 46 to 51.
	 */
	public static class _altova_mi_altova_IFConditionType {
		public static final int begin = 46; // anonymous
		public static final int _Expression = begin+0;
		public static final int _Diagnostic = begin+1;
		public static final int _CallLibMethod = begin+2;
		public static final int _IFCondition = begin+3;
		/**
		 * The constant is _Else2, but the member it indexes, 50, has the local name Else.
		 */
		public static final int _Else2 = begin+4;
		public static final int end = begin+5;
	}

	/**
	 * ElseType's slice runs from 51 to 53.
	 */
	public static class _altova_mi_altova_ElseType {
		public static final int begin = 51; // anonymous
		public static final int _IFCondition = begin+0;
		public static final int _CallLibMethod = begin+1;
		public static final int end = begin+2;
	}

	/**
	 * IPType's slice runs from 53 to 64.
	 */
	public static class _altova_mi_altova_IPType {
		public static final int begin = 53; // anonymous
		public static final int _Name = begin+0;
		public static final int _DBVersion = begin+1;
		public static final int _Version = begin+2;
		public static final int _IncludeFile = begin+3;
		public static final int _CodeTemplate = begin+4;
		public static final int _RootFolder = begin+5;
		public static final int _RefConfig = begin+6;
		public static final int _LibMethod = begin+7;
		public static final int _RefComponent = begin+8;
		public static final int _RefConfigFile = begin+9;
		public static final int _RefBspComponent = begin+10;
		public static final int end = begin+11;
	}

	/**
	 * RefConfigType's slice runs from 64 to 74.
	 */
	public static class _altova_mi_altova_RefConfigType {
		public static final int begin = 64; // anonymous
		public static final int _Name = begin+0;
		public static final int _RespectOrder = begin+1;
		public static final int _Comment = begin+2;
		public static final int _CallLibMethod = begin+3;
		public static final int _IFCondition = begin+4;
		public static final int _ImplementCallBack = begin+5;
		public static final int _Component = begin+6;
		public static final int _ConfigFile = begin+7;
		public static final int _BspComponent = begin+8;
		public static final int _Defines = begin+9;
		public static final int end = begin+10;
	}

	/**
	 * LibMethodType's slice runs from 74 to 80.
	 */
	public static class _altova_mi_altova_LibMethodType {
		public static final int begin = 74; // anonymous
		public static final int _Name = begin+0;
		public static final int _Comment = begin+1;
		public static final int _Optimizable = begin+2;
		public static final int _isCallBackMethod = begin+3;
		public static final int _Argument = begin+4;
		public static final int _Condition = begin+5;
		public static final int end = begin+6;
	}

	/**
	 * RefComponentType's slice runs from 80 to 93, the largest after ArgumentType's.
	 */
	public static class _altova_mi_altova_RefComponentType {
		public static final int begin = 80; // anonymous
		public static final int _Cclass = begin+0;
		public static final int _Cgroup = begin+1;
		public static final int _Cversion = begin+2;
		public static final int _maxInstances = begin+3;
		public static final int _Description = begin+4;
		public static final int _Vendor = begin+5;
		public static final int _Url = begin+6;
		public static final int _Licence = begin+7;
		public static final int _Capiversion = begin+8;
		public static final int _isDefaultVariant = begin+9;
		public static final int _generator = begin+10;
		public static final int _File = begin+11;
		public static final int _SubComponent = begin+12;
		public static final int end = begin+13;
	}

	/**
	 * RefConfigFileType's slice runs from 93 to 100.
	 */
	public static class _altova_mi_altova_RefConfigFileType {
		public static final int begin = 93; // anonymous
		public static final int _Name = begin+0;
		public static final int _Description = begin+1;
		public static final int _Template = begin+2;
		public static final int _Added = begin+3;
		/**
		 * Index 97 is the attribute whose value type is the enumerated destinationFolderType.
		 */
		public static final int _destinationFolder = begin+4;
		public static final int _File = begin+5;
		public static final int _Argument = begin+6;
		public static final int end = begin+7;
	}

	/**
	 * RefBspComponentType's slice runs from 100 to 105.
	 */
	public static class _altova_mi_altova_RefBspComponentType {
		public static final int begin = 100; // anonymous
		public static final int _Name = begin+0;
		public static final int _BspIpName = begin+1;
		public static final int _BspModeName = begin+2;
		public static final int _Description = begin+3;
		public static final int _File = begin+4;
		public static final int end = begin+5;
	}

	/**
	 * The single-member slices 105, 106, 107 and 108 follow one after another with no gaps.
	 */
	public static class _altova_mi_altova_ImplementCallBackType {
		public static final int begin = 105; // anonymous
		public static final int _Name = begin+0;
		public static final int end = begin+1;
	}

	public static class _altova_mi_altova_ComponentType {
		public static final int begin = 106; // anonymous
		public static final int _Name = begin+0;
		public static final int end = begin+1;
	}

	public static class _altova_mi_altova_ConfigFileType {
		public static final int begin = 107; // anonymous
		public static final int _Name = begin+0;
		public static final int end = begin+1;
	}

	public static class _altova_mi_altova_BspComponentType {
		public static final int begin = 108; // anonymous
		public static final int _Name = begin+0;
		public static final int end = begin+1;
	}

	/**
	 * DefinesType's slice runs from 109 to 113.
	 */
	public static class _altova_mi_altova_DefinesType {
		public static final int begin = 109; // anonymous
		public static final int _Type = begin+0;
		public static final int _Name = begin+1;
		/**
		 * The constant is _Value2, but the member it indexes, 111, has the local name Value.
		 */
		public static final int _Value2 = begin+2;
		public static final int _Condition = begin+3;
		public static final int end = begin+4;
	}

	/**
	 * ConditionType's slice runs from 113 to 115.
	 */
	public static class _altova_mi_altova_ConditionType {
		public static final int begin = 113; // anonymous
		public static final int _Expression = begin+0;
		public static final int _Diagnostic = begin+1;
		public static final int end = begin+2;
	}

	/**
	 * SubComponentType's slice runs from 115 to 120; its end is the shared begin of the empty
	 * slices that follow.
	 */
	public static class _altova_mi_altova_SubComponentType {
		public static final int begin = 115; // anonymous
		public static final int _Csub = begin+0;
		public static final int _Cvariant = begin+1;
		public static final int _Cversion = begin+2;
		public static final int _Description = begin+3;
		public static final int _File = begin+4;
		public static final int end = begin+5;
	}

	/**
	 * begin equals end, so this simple type owns no members, and its slice takes no room in the
	 * array.
	 */
	public static class _altova_mi_altova_destinationFolderType {
		public static final int begin = 120; // anonymous
		public static final int end = begin+0;
	}

	/**
	 * The xs types that sort before anyType all have empty slices at 120; they share anyType's
	 * begin because an empty slice takes up no slot.
	 */
	public static class _altova_mi_xs_altova_ENTITIES {
		public static final int begin = 120;
		public static final int end = begin+0;
	}

	public static class _altova_mi_xs_altova_ENTITY {
		public static final int begin = 120; // restricted type
		public static final int end = begin+0;
	}

	public static class _altova_mi_xs_altova_ID {
		public static final int begin = 120; // restricted type
		public static final int end = begin+0;
	}

	public static class _altova_mi_xs_altova_IDREF {
		public static final int begin = 120; // restricted type
		public static final int end = begin+0;
	}

	public static class _altova_mi_xs_altova_IDREFS {
		public static final int begin = 120;
		public static final int end = begin+0;
	}

	public static class _altova_mi_xs_altova_NCName {
		public static final int begin = 120; // restricted type
		public static final int end = begin+0;
	}

	public static class _altova_mi_xs_altova_NMTOKEN {
		public static final int begin = 120; // restricted type
		public static final int end = begin+0;
	}

	public static class _altova_mi_xs_altova_NMTOKENS {
		public static final int begin = 120;
		public static final int end = begin+0;
	}

	public static class _altova_mi_xs_altova_NOTATION {
		public static final int begin = 120;
		public static final int end = begin+0;
	}

	public static class _altova_mi_xs_altova_Name {
		public static final int begin = 120; // restricted type
		public static final int end = begin+0;
	}

	public static class _altova_mi_xs_altova_QName {
		public static final int begin = 120;
		public static final int end = begin+0;
	}

	public static class _altova_mi_xs_altova_anySimpleType {
		public static final int begin = 120; // anySimpleType
		public static final int end = begin+0;
	}

	/**
	 * The only xs type with a non-empty slice: one member, from 120 to 121.
	 */
	public static class _altova_mi_xs_altova_anyType {
		public static final int begin = 120; // anyType
		/**
		 * Index 120 is the entry with the empty namespace and name.
		 */
		public static final int _unnamed = begin+0;
		public static final int end = begin+1;
	}

	/**
	 * From here on, every begin is 121, which equals members.length; since end equals begin, no
	 * element at that index is ever read.
	 */
	public static class _altova_mi_xs_altova_anyURI {
		public static final int begin = 121;
		public static final int end = begin+0;
	}

	public static class _altova_mi_xs_altova_base64Binary {
		public static final int begin = 121;
		public static final int end = begin+0;
	}

	public static class _altova_mi_xs_altova_boolean2 {
		public static final int begin = 121;
		public static final int end = begin+0;
	}

	public static class _altova_mi_xs_altova_byte2 {
		public static final int begin = 121; // restricted type
		public static final int end = begin+0;
	}

	public static class _altova_mi_xs_altova_date {
		public static final int begin = 121;
		public static final int end = begin+0;
	}

	public static class _altova_mi_xs_altova_dateTime {
		public static final int begin = 121;
		public static final int end = begin+0;
	}

	public static class _altova_mi_xs_altova_decimal {
		public static final int begin = 121;
		public static final int end = begin+0;
	}

	public static class _altova_mi_xs_altova_double2 {
		public static final int begin = 121;
		public static final int end = begin+0;
	}

	public static class _altova_mi_xs_altova_duration {
		public static final int begin = 121;
		public static final int end = begin+0;
	}

	public static class _altova_mi_xs_altova_float2 {
		public static final int begin = 121;
		public static final int end = begin+0;
	}

	public static class _altova_mi_xs_altova_gDay {
		public static final int begin = 121;
		public static final int end = begin+0;
	}

	public static class _altova_mi_xs_altova_gMonth {
		public static final int begin = 121;
		public static final int end = begin+0;
	}

	public static class _altova_mi_xs_altova_gMonthDay {
		public static final int begin = 121;
		public static final int end = begin+0;
	}

	public static class _altova_mi_xs_altova_gYear {
		public static final int begin = 121;
		public static final int end = begin+0;
	}

	public static class _altova_mi_xs_altova_gYearMonth {
		public static final int begin = 121;
		public static final int end = begin+0;
	}

	public static class _altova_mi_xs_altova_hexBinary {
		public static final int begin = 121;
		public static final int end = begin+0;
	}

	public static class _altova_mi_xs_altova_int2 {
		public static final int begin = 121; // restricted type
		public static final int end = begin+0;
	}

	public static class _altova_mi_xs_altova_integer {
		public static final int begin = 121; // restricted type
		public static final int end = begin+0;
	}

	public static class _altova_mi_xs_altova_language {
		public static final int begin = 121; // restricted type
		public static final int end = begin+0;
	}

	public static class _altova_mi_xs_altova_long2 {
		public static final int begin = 121; // restricted type
		public static final int end = begin+0;
	}

	public static class _altova_mi_xs_altova_negativeInteger {
		public static final int begin = 121; // restricted type
		public static final int end = begin+0;
	}

	public static class _altova_mi_xs_altova_nonNegativeInteger {
		public static final int begin = 121; // restricted type
		public static final int end = begin+0;
	}

	public static class _altova_mi_xs_altova_nonPositiveInteger {
		public static final int begin = 121; // restricted type
		public static final int end = begin+0;
	}

	public static class _altova_mi_xs_altova_normalizedString {
		public static final int begin = 121; // restricted type
		public static final int end = begin+0;
	}

	public static class _altova_mi_xs_altova_positiveInteger {
		public static final int begin = 121; // restricted type
		public static final int end = begin+0;
	}

	public static class _altova_mi_xs_altova_short2 {
		public static final int begin = 121; // restricted type
		public static final int end = begin+0;
	}

	public static class _altova_mi_xs_altova_string2 {
		public static final int begin = 121;
		public static final int end = begin+0;
	}

	public static class _altova_mi_xs_altova_time {
		public static final int begin = 121;
		public static final int end = begin+0;
	}

	public static class _altova_mi_xs_altova_token {
		public static final int begin = 121; // restricted type
		public static final int end = begin+0;
	}

	public static class _altova_mi_xs_altova_unsignedByte {
		public static final int begin = 121; // restricted type
		public static final int end = begin+0;
	}

	public static class _altova_mi_xs_altova_unsignedInt {
		public static final int begin = 121; // restricted type
		public static final int end = begin+0;
	}

	public static class _altova_mi_xs_altova_unsignedLong {
		public static final int begin = 121; // restricted type
		public static final int end = begin+0;
	}

	/**
	 * The last offset class; its empty slice at 121 ends both the xs types and the members table.
	 */
	public static class _altova_mi_xs_altova_unsignedShort {
		public static final int begin = 121; // restricted type
		public static final int end = begin+0;
	}

}

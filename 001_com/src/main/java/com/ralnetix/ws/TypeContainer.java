/*
 * Wraps one value together with the class that decides its SOAP form, and converts between that
 * value and element text. encodeValue writes scalars as text, byte arrays as Base64, primitive,
 * string and date arrays as repeated item elements, and hands TypeDefinition values to their own
 * serialize. decodeValue picks a parser from the same class and replaces the held value. forValue
 * holds a value, forClass only a class to decode into, and forTypeDefinition a seed object whose
 * class gives the item type of an array still to be decoded; after that decode, or after
 * clearValue, the seed container becomes a true array.
 */
package com.ralnetix.ws;

import codec.Base64Coder;
import com.ralnetix.android.common.dateutils.DateUtilsCommon;

import java.io.IOException;
import java.io.Serializable;
import java.util.Calendar;
import java.util.Hashtable;
import java.util.Vector;

/*
 * Holds a single typed value and converts it to and from its SOAP text form.
 */

public class TypeContainer implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * The cast changes nothing; the date text comes from DateUtilsCommon's UTC encoder.
	 */
	private static void appendCalendar(StringBuffer buffer, Calendar calendar) {
		Calendar utcCalendar = (Calendar) calendar;
		buffer.append(DateUtilsCommon.encodeDateAsUTC(utcCalendar));
	}

	/**
	 * Writes one b-prefixed itemName element per entry; arrayType records which typed local holds
	 * the data so the loop can switch on it. Null data or an array type not listed leaves length
	 * at 0 and writes nothing. Example: int[]{1,2} with "int" gives
	 * <b:int>1</b:int><b:int>2</b:int>.
	 */
	private static void appendArray(StringBuffer buffer, Object data, String itemName) {
		int length = 0;
		short[] shortArray = null;
		int[] intArray = null;
		long[] longArray = null;
		float[] floatArray = null;
		double[] doubleArray = null;
		boolean[] boolArray = null;
		Calendar[] calendarArray = null;
		String[] strArray = null;
		int arrayType = -1;

		if (data != null) {
			if (data instanceof short[]) {
				arrayType = 0;
				shortArray = (short[]) data;
				length = shortArray.length;
			} else if (data instanceof int[]) {
				arrayType = 1;
				intArray = (int[]) data;
				length = intArray.length;
			} else if (data instanceof long[]) {
				arrayType = 2;
				longArray = (long[]) data;
				length = longArray.length;
			} else if (data instanceof float[]) {
				arrayType = 3;
				floatArray = (float[]) data;
				length = floatArray.length;
			} else if (data instanceof double[]) {
				arrayType = 4;
				doubleArray = (double[]) data;
				length = doubleArray.length;
			} else if (data instanceof boolean[]) {
				arrayType = 5;
				boolArray = (boolean[]) data;
				length = boolArray.length;
			} else if (data instanceof Calendar[]) {
				arrayType = 6;
				calendarArray = (Calendar[]) data;
				length = calendarArray.length;
			} else if (data instanceof String[]) {
				arrayType = 7;
				strArray = (String[]) data;
				length = strArray.length;
			}
		}

		for (int i = 0; i < length; i++) {
			buffer.append("<b:").append(itemName).append(">");
			switch (arrayType) {
			case 0:
				buffer.append(shortArray[i]);
				break;
			case 1:
				buffer.append(intArray[i]);
				break;
			case 2:
				buffer.append(longArray[i]);
				break;
			case 3:
				buffer.append(floatArray[i]);
				break;
			case 4:
				buffer.append(doubleArray[i]);
				break;
			case 5:
				buffer.append(boolArray[i]);
				break;
			case 6:
				appendCalendar(buffer, calendarArray[i]);
				break;
			case 7:
				// Only string items are entity-escaped; numbers, booleans and dates are appended
				// as they are.
				buffer.append(XmlEntities.escape(strArray[i]));
				break;
			}
			buffer.append("</b:").append(itemName).append(">");
		}

	}

	private static void appendTypeDefinition(StringBuffer buffer, TypeDefinition typeDefinition, Hashtable namespaceDefs, TypeRegistry registry, QualifiedName typeName, boolean writeOuterElement)
			throws SOAPEncodeException {
		typeDefinition.serialize(buffer, namespaceDefs, registry, typeName, writeOuterElement);
	}

	/**
	 * Writes each item of a true array (mode 2) under the array's root type name without an outer
	 * element. A null or empty array writes nothing; any other mode, or any exception while an
	 * item serializes, ends in the array form of SOAPEncodeException.
	 */
	private void appendTypeDefinitionArray(StringBuffer buffer, TypeDefinition[] typeArray, Hashtable namespaceDefs, TypeRegistry registry) throws SOAPEncodeException {
		
		if (typeArray == null || typeArray.length == 0 ) {
			return;
		}
		
		try {
			switch (m_tcMode) {
			case 2:
				for (int i = 0; i < typeArray.length; i++) {
					appendTypeDefinition(buffer, typeArray[i], namespaceDefs, registry, m_tdArrayRootName, false);
				}
				return;
			default:
				throw new Exception("Attempted serialization of a nonliteral type definition array");
			}
		} catch (Exception exc) {

		}
		// Reached only when the try did not return, so the caught cause is not carried on.
		throw new SOAPEncodeException((byte) 0);

	}

	/**
	 * These tokens are compared by identity in encodeValue and decodeValue, so a value matches
	 * only when its class is exactly one of them; calendarClass is the runtime class of the
	 * default Calendar instance.
	 */
	public static final Class booleanClass = (new Boolean(false)).getClass();
	public static final Class byteClass = (new Byte((byte) 0)).getClass();
	public static final Class unsignedByteClass = (new UnsignedByte((short) 0)).getClass();
	public static final Class shortClass = (new Short((short) 0)).getClass();
	public static final Class integerClass = (new Integer(0)).getClass();
	public static final Class longClass = (new Long(0)).getClass();
	public static final Class stringClass = (new String("")).getClass();
	public static final Class floatClass = (new Float(0)).getClass();
	public static final Class doubleClass = (new Double(0)).getClass();
	public static final Class calendarClass = (Calendar.getInstance()).getClass();

	/**
	 * Array tokens select the item-element codecs, except byte[], which is coded as Base64 text.
	 */
	public static final Class booleanArrayClass = (new boolean[0]).getClass();
	public static final Class byteArrayClass = (new byte[0]).getClass();
	public static final Class shortArrayClass = (new short[0]).getClass();
	public static final Class intArrayClass = (new int[0]).getClass();
	public static final Class longArrayClass = (new long[0]).getClass();
	public static final Class stringArrayClass = (new String[0]).getClass();
	public static final Class floatArrayClass = (new float[0]).getClass();
	public static final Class doubleArrayClass = (new double[0]).getClass();
	public static final Class calendarArrayClass = (new Calendar[0]).getClass();

	/** Type markers that the ws.gen types store for a null field (see forClass). */
	public static final Class BYTE_ARRAY_TYPE = byteArrayClass;
	public static final Class CALENDAR_TYPE = calendarClass;

	/**
	 * typeDefinitionClass is matched with isAssignableFrom, so any subclass is encoded through its
	 * own serialize.
	 */
	public static final Class typeDefinitionClass = (new TypeDefinition()).getClass();
	public static final Class typeDefinitionArrayClass = (new TypeDefinition[0]).getClass();

	/**
	 * m_tcMode can attain the following values:
	 * 0 := normal
	 * 1 := array-to-be
	 * 2 := true array
	 */
	private int m_tcMode = 0;

	/**
	 * Appends the text form of the held value; a null value writes nothing. Scalar wrappers use
	 * toString, and the branches run in order, so a TypeDefinition subclass is handled before the
	 * array checks.
	 */
	public final void encodeValue(StringBuffer buffer, Hashtable namespaceDefs, TypeRegistry registry) throws SOAPEncodeException {
		try {
			if (m_value != null) {
				if (m_class == booleanClass || m_class == byteClass || m_class == unsignedByteClass || m_class == shortClass || m_class == integerClass || m_class == longClass || m_class == floatClass || m_class == doubleClass) {
					buffer.append(m_value.toString());
				} else if (m_class == stringClass) {
					buffer.append(XmlEntities.escape((String) m_value));
				} else if (m_class == calendarClass) {
					appendCalendar(buffer, (Calendar) m_value);
				} else if (m_class == booleanArrayClass) {
					appendArray(buffer, m_value, "boolean");
				} else if (m_class == byteArrayClass) {
					byte[] byteArray = (byte[]) m_value;
					// Decoding the Base64 bytes as UTF-8 can raise UnsupportedEncodingException,
					// an IOException, which the catch below turns into SOAPEncodeException.
					String base64 = new String(Base64Coder.encode(byteArray), "UTF-8");
					buffer.append(base64);
				} else if (m_class == shortArrayClass) {
					appendArray(buffer, m_value, "short");
				} else if (m_class == intArrayClass) {
					appendArray(buffer, m_value, "int");
				} else if (m_class == longArrayClass) {
					appendArray(buffer, m_value, "long");
				} else if (m_class == stringArrayClass) {
					appendArray(buffer, m_value, "string");
				} else if (m_class == floatArrayClass) {
					appendArray(buffer, m_value, "float");
				} else if (m_class == doubleArrayClass) {
					appendArray(buffer, m_value, "double");
				} else if (m_class == calendarArrayClass) {
					appendArray(buffer, m_value, "dateTime");
				} else if (typeDefinitionClass.isAssignableFrom(m_class)) {
					appendTypeDefinition(buffer, (TypeDefinition) m_value, namespaceDefs, registry, null, true);
				} else if (m_class == typeDefinitionArrayClass && m_tcMode == 2) {
					appendTypeDefinitionArray(buffer, (TypeDefinition[]) m_value, namespaceDefs, registry);
				} else if (m_class == typeDefinitionArrayClass && m_tcMode == 1) {
					// An array-to-be container holds only its seed, and passing null makes the
					// array writer return without writing.
					appendTypeDefinitionArray(buffer, null, namespaceDefs, registry);
				} else {
					// A class with no codec here fails with the container's class name recorded.
					throw new SOAPEncodeException(this);
				}
			}
			return;
		} catch (IOException e) {
			throw new SOAPEncodeException(this);
		}
	}

	/*
	 * Splits raw into its item elements. Element 0 of the result is the
	 * prefixed item tag name, the rest are the raw item element strings.
	 */
	private static Vector collectElements(String raw, String itemType, Hashtable namespaceDefs) {
		Vector elements = new Vector();
		SoapCodec.collectNamespaces(SoapCodec.getAttributes(raw), namespaceDefs);
		String prefix = "";		
		// Items use the prefix of the arrays namespace when namespaceDefs maps it to a real
		// prefix; a missing table, a missing entry or the GLOBAL prefix leaves item tags
		// unprefixed.
		if (namespaceDefs != null) {
			String arraysNamespace = (String) namespaceDefs.get("http://schemas.microsoft.com/2003/10/Serialization/Arrays");
			if (arraysNamespace != null && !arraysNamespace.equals("GLOBAL")) {
				prefix = arraysNamespace + ":";
			} else {
				prefix = "";
			}
		}
		// Element 0 is the tag name, so each parser can strip items with extractContent and size
		// its result at size() - 1.
		elements.addElement(prefix+itemType);

		if (!raw.equals("")) {
		    String search = "<"+prefix+itemType;
			String endTag = "</"+prefix+itemType+">";
			int starting = 0;
			// The end tag is searched from the same point as the start tag, and each match resumes
			// after its end tag. Example: "<b:int>1</b:int><b:int>2</b:int>" with prefix "b:"
			// yields the name plus two item strings. A start with no end tag advances the search
			// by the start pattern's length.
			while (raw.indexOf(search, starting) != -1) {
				int start = raw.indexOf(search, starting);
				int end = raw.indexOf(endTag, starting);
				if (end != -1) {
					end += endTag.length();
					elements.addElement(raw.substring(start, end));
					starting = end;
				} else {
					starting += search.length();
				}
			}
		}
		return elements;

	}

	/**
	 * Only "true" or "TRUE" give true; any other content, such as "1", gives false. Empty raw text
	 * gives an empty array.
	 */
	private static boolean[] parseBooleanArray(String raw, Hashtable namespaceDefs) {
		Vector array = collectElements(raw, "boolean", namespaceDefs);
		boolean[] booleans = new boolean[array.size() - 1];
		for (int i = 1; i < array.size(); i++) {
			String data = SoapCodec.extractContent((String) array.elementAt(i), (String) array.elementAt(0));
			booleans[i-1] = (data.equals("true") || data.equals("TRUE")) ? true : false;
		}
		return booleans;
	}

	/**
	 * Any Base64 failure is reported as SOAPDecodeException without its cause.
	 */
	private static byte[] decodeByteArray(String raw_content) throws SOAPDecodeException {
		try {
			return Base64Coder.decode(raw_content);
		} catch (Exception exc) {}
		throw new SOAPDecodeException("Error decodeing byte[]");
	}

	private static short[] parseShortArray(String raw, Hashtable namespaceDefs) {
		Vector array = collectElements(raw, "short", namespaceDefs);
		short[] shorts = new short[array.size() - 1];
		for (int i = 1; i < array.size(); i++) {
			String data = SoapCodec.extractContent((String) array.elementAt(i), (String) array.elementAt(0));
			// Bad numeric content throws NumberFormatException, which is unchecked and passes out
			// of decodeValue unchanged.
			shorts[i-1] = Short.parseShort(data);
		}
		return shorts;
	}

	private static int[] parseIntArray(String raw, Hashtable namespaceDefs) {
		Vector array = collectElements(raw, "int", namespaceDefs);
		int[] integers = new int[array.size() - 1];
		for (int i = 1; i < array.size(); i++) {
			String nextInt = SoapCodec.extractContent(((String) array.elementAt(i)), (String) array.elementAt(0));
			integers[i - 1] = Integer.parseInt(nextInt);
		}
		return integers;
	}

	private static long[] parseLongArray(String raw, Hashtable namespaceDefs) {
		Vector array = collectElements(raw, "long", namespaceDefs);
		long[] longs = new long[array.size() - 1];
		for (int i = 1; i < array.size(); i++) {
			String data = SoapCodec.extractContent((String) array.elementAt(i), (String) array.elementAt(0));
			longs[i - 1] = Long.parseLong(data);
		}
		return longs;
	}

	private static String[] parseStringArray(String raw, Hashtable namespaceDefs) {
		Vector array = collectElements(raw, "string", namespaceDefs);
		String[] strs = new String[array.size() - 1];
		for (int i = 1; i < array.size(); i++) {
			String data = SoapCodec.extractContent((String) array.elementAt(i), (String) array.elementAt(0));
			// String items are unescaped after extraction, matching the escaping in appendArray.
			strs[i - 1] = XmlEntities.unescape(data);
		}
		return strs;
	}

	private static float[] parseFloatArray(String raw, Hashtable namespaceDefs) {
		Vector array = collectElements(raw, "float", namespaceDefs);
		float[] floats = new float[array.size() - 1];
		for (int i = 1; i < array.size(); i++) {
			String data = SoapCodec.extractContent((String) array.elementAt(i), (String) array.elementAt(0));
			floats[i - 1] = Float.parseFloat(data);
		}
		return floats;
	}

	private static double[] parseDoubleArray(String raw, Hashtable namespaceDefs) {
		Vector array = collectElements(raw, "double", namespaceDefs);
		double[] doubles = new double[array.size() - 1];
		for (int i = 1; i < array.size(); i++) {
			String data = SoapCodec.extractContent((String) array.elementAt(i), (String) array.elementAt(0));
			doubles[i - 1] = Double.parseDouble(data);
		}
		return doubles;
	}

	private static Calendar[] parseCalendarArray(String raw, Hashtable namespaceDefs) {
		Vector array = collectElements(raw, "dateTime", namespaceDefs);
		Calendar[] dates = new Calendar[array.size() - 1];
		for (int i = 1; i < array.size(); i++) {
			String data = SoapCodec.extractContent((String) array.elementAt(i), (String) array.elementAt(0));
			dates[i - 1] = DateUtilsCommon.decodeUTCDateAsCalendar(data);
		}
		return dates;
	}

	// m_value holds the seed TypeDefinition that gives the item type of the array
	private TypeDefinition[] parseTypeDefinitionArray(String raw, Hashtable namespaceDefs, TypeRegistry registry) throws SOAPDecodeException {

		try {

			TypeDefinition seedTD = (TypeDefinition) m_value;
			QualifiedName seedTypeQName = seedTD.getName();
			Vector array = collectElements(raw, seedTypeQName.toPrefixedName(namespaceDefs), null);
			// We've got all of the type data in an array

			TypeDefinition[] result = new TypeDefinition[array.size() - 1];

			for (int i = 1; i < array.size(); i++) {
				// skip first index, it is the type name

				// a type name found on the item picks the registered type, else the seed's class is used
				Vector fetchedType = new Vector();

				// extractElement returns the item's inner text and may add the type name it found
				// on the element to fetchedType.
				String raw_content = SoapCodec.extractElement((String) array.elementAt(i), seedTypeQName, namespaceDefs, fetchedType);
				if (fetchedType.size() > 0) {
					result[i - 1] = registry.createType((QualifiedName) fetchedType.elementAt(0));
				} else {
					// newInstance needs the seed's class to have an accessible no-argument
					// constructor.
					result[i - 1] = (TypeDefinition) seedTD.getClass().newInstance();
				}
				// beforeProcess runs on each new item before deserialize fills it.
				result[i - 1].beforeProcess();
				result[i - 1].deserialize(raw_content, namespaceDefs, registry);
			}
			return result;
		}

		catch (Exception exc) {

		}

		throw new SOAPDecodeException("Error Parsing Type Definition Array");
	}

	/**
	 * m_tcMode can attain the following values:
	 * 0 := normal
	 * 1 := array-to-be
	 * 2 := true array
	 */
	public final void decodeValue(String value, Hashtable namespaceDefs, TypeRegistry registry) throws SOAPDecodeException {
		// Replaces the held value by decoding value according to m_class. TypeDefinition cases
		// come last: a held object in mode 0 is decoded into a fresh instance of its class, a held
		// seed in mode 1 turns the container into a true array, and an empty mode-0 container
		// builds an instance of m_class. Anything else throws with the raw text.
		if (m_class == booleanClass) {
			boolean isTrue = 
				value.equals("true") ? true : false;
			// Only the exact texts "true" and "TRUE" count as true.
			isTrue = 
				value.equals("TRUE") ? true : isTrue;
			m_value = new Boolean(isTrue);
		} else if (m_class == byteClass) {
			m_value = new Byte(Byte.parseByte(value));
		} else if (m_class == unsignedByteClass) {
			// Parsed through Short, which accepts a wider range than Byte.
			m_value = new UnsignedByte(Short.parseShort(value));
		} else if (m_class == shortClass) {
			m_value = new Short(Short.parseShort(value));
		} else if (m_class == integerClass) {
			m_value = new Integer(Integer.parseInt(value));
		} else if (m_class == longClass) {
			m_value = new Long(Long.parseLong(value));
		} else if (m_class == stringClass) {
			m_value = XmlEntities.unescape(value);
		} else if (m_class == floatClass) {
			m_value = new Float(Float.parseFloat(value));
		} else if (m_class == doubleClass) {
			m_value = new Double(Double.parseDouble(value));
		} else if (m_class == calendarClass) {
			m_value = DateUtilsCommon.decodeUTCDateAsCalendar(value);
		} else if (m_class == byteArrayClass) {
			m_value = decodeByteArray(value);
		} else if (m_class == booleanArrayClass) {
			m_value = parseBooleanArray(value, namespaceDefs);
		} else if (m_class == shortArrayClass) {
			m_value = parseShortArray(value, namespaceDefs);
		} else if (m_class == intArrayClass) {
			m_value = parseIntArray(value, namespaceDefs);
		} else if (m_class == longArrayClass) {
			m_value = parseLongArray(value, namespaceDefs);
		} else if (m_class == stringArrayClass) {
			m_value = parseStringArray(value, namespaceDefs);
		} else if (m_class == floatArrayClass) {
			m_value = parseFloatArray(value, namespaceDefs);
		} else if (m_class == doubleArrayClass) {
			m_value = parseDoubleArray(value, namespaceDefs);
		} else if (m_class == calendarArrayClass) {
			m_value = parseCalendarArray(value, namespaceDefs);
		} else if (m_value instanceof TypeDefinition && m_tcMode == 0) {
			try {
				TypeDefinition td = ((TypeDefinition) m_class.newInstance());
				td.deserialize(value, namespaceDefs, registry);
				m_value = td;
				return;
			} catch (Exception exc) {
			}
			throw new SOAPDecodeException("Error parsing Type Definition");
		} else if (m_value instanceof TypeDefinition && m_tcMode == 1) {
			// m_value is still the seed here, which parseTypeDefinitionArray reads its item type
			// from, so it is replaced only after parsing.
			m_value = parseTypeDefinitionArray(value, namespaceDefs, registry);
			m_class = typeDefinitionArrayClass;
			// Mode 2 lets encodeValue write the decoded items.
			m_tcMode = 2;
		} else if (m_tcMode == 0) {
			try {
				TypeDefinition td = ((TypeDefinition) m_class.newInstance());
				td.deserialize(value, namespaceDefs, registry);
				m_value = td;
				return;
			} catch (Exception exc) {
				throw new SOAPDecodeException("Error parsing Type Definition");
			}
		} else {
			// The exception carries the raw text that could not be decoded.
			throw new SOAPDecodeException(value);
		}
	}

	private Object m_value;

	private Class m_class;

	private int m_sequenceIndex;

	public final boolean hasValue() {
		return m_value != null;
	}

	/**
	 * Clearing also drops the seed, so an array-to-be container is switched to a true array, since
	 * decoding in mode 1 needs a seed.
	 */
	public final void clearValue() {
		if (m_tcMode != 1) {
			m_value = null;
		} else {
			m_value = null;
			m_tcMode = 2;
		}
	}

	/**
	 * value must be non-null, since its runtime class becomes the type token.
	 */
	public static TypeContainer forValue(Object value) {
		TypeContainer tc = new TypeContainer();
		tc.m_class = value.getClass();
		tc.m_value = value;
		tc.m_sequenceIndex = -1;
		tc.m_tcMode = 0;
		return tc;
	}

	/**
	 * Holds no value, so decodeValue relies on cls alone.
	 */
	public static TypeContainer forClass(Class cls) {
		TypeContainer tc = new TypeContainer();
		tc.m_class = cls;
		tc.m_value = null;
		tc.m_sequenceIndex = -1;
		tc.m_tcMode = 0;
		return tc;
	}

	/**
	 * The ws.gen types hand each String field through here: it holds the text as it is.
	 */
	public static TypeContainer decodeBytes(String value) {
		// Same as forValue: the text is held as a String and escaped only when encoded.
		return forValue(value);
	}

	public static TypeContainer forInt(int value) {
		return forValue(new Integer(value));
	}

	/**
	 * Holds value as the seed for an array still to be decoded: the class becomes the array token
	 * and the mode array-to-be, overriding what forValue set.
	 */
	public static TypeContainer forTypeDefinition(TypeDefinition value) {
		TypeContainer tc = forValue(value);
		tc.m_value = value;
		tc.m_class = typeDefinitionArrayClass;
		tc.m_tcMode = 1;
		return tc;
	}

	private QualifiedName m_tdArrayRootName;

	/**
	 * seedBaseTD is the type name each item is serialized under; getArrayRootName can compute it
	 * from the items.
	 */
	public static TypeContainer forTypeDefinitionArray(TypeDefinition[] value, QualifiedName seedBaseTD) {
		TypeContainer tc = new TypeContainer();
		tc.m_value = value;
		tc.m_tcMode = 2;
		tc.m_class = typeDefinitionArrayClass;
		tc.m_tdArrayRootName = seedBaseTD;
		return tc;
	}

	public final Object getValue() {
		return m_value;
	}

	public final Object getObject() {
		return m_value;
	}

	public final Object beforeProcess() {
		return m_value;
	}

	public final String getClassName() {
		return m_class.getName();
	}

	/**
	 * True for seed containers as well as true arrays, since both carry the array token.
	 */
	public final boolean isArray() {
		return m_class == typeDefinitionArrayClass;
	}
	
	/**
	 * Walks from the first item up through its parents while it is a derived complex type and
	 * returns the root's name; null or empty input gives null. Only the first item is examined.
	 */
	public static QualifiedName getArrayRootName(TypeDefinition[] tda, TypeRegistry sourceRegistry) {
		if (tda == null || tda.length < 1) {
			return null;
		}
		TypeDefinition rootTD = tda[0];
		while (rootTD.isDerivedComplex()) {
			rootTD = rootTD.resolveParent(sourceRegistry);
		}
		return rootTD.getName();
	}

}

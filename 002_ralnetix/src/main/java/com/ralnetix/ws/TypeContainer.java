/*
 * Wraps one value, or a declared class with no value yet, for an XML/SOAP-style codec. encodeValue
 * appends the value's text to a StringBuffer, and decodeValue parses element text back into
 * m_value. Both pick their branch by comparing m_class with the class constants. Literals become
 * plain or XML-escaped text, calendars use UTC date strings, and byte arrays become Base64. Other
 * primitive, string and calendar arrays become repeated elements, while TypeDefinition values
 * delegate to their own serialize and deserialize. Containers come from forValue or forClass.
 * m_tcMode controls how a TypeDefinition array is decoded and encoded, and decodeValue changes it
 * after decoding an array.
 */
package com.ralnetix.ws;

import com.ralnetix.android.common.dateutils.DateUtilsCommon;

import codec.Base64Coder;

import java.io.IOException;
import java.io.Serializable;
import java.util.Calendar;
import java.util.Hashtable;
import java.util.Vector;

public class TypeContainer
        implements Serializable {
    private static final long serialVersionUID = 1L;
    // Literal types only
    public static final Class booleanClass = (new Boolean(false)).getClass();
    /**
     * Each constant here, like booleanClass above, is the runtime class of a throwaway instance.
     * encodeValue and decodeValue compare m_class with them using ==, so only exact classes match.
     */
    public static final Class byteClass = (new Byte((byte) 0)).getClass();
    public static final Class unsignedByteClass = (new UnsignedByte((short) 0)).getClass();
    public static final Class shortClass = (new Short((short) 0)).getClass();
    public static final Class integerClass = (new Integer(0)).getClass();
    public static final Class longClass = (new Long(0L)).getClass();
    public static final Class stringClass = (new String("")).getClass();
    public static final Class floatClass = (new Float(0.0F)).getClass();
    public static final Class doubleClass = (new Double(0.0)).getClass();
    /**
     * Holds the concrete class Calendar.getInstance() returns for the default locale, so only
     * calendars of that same concrete class take the calendar branches.
     */
    public static final Class calendarClass = (Calendar.getInstance()).getClass();
    public static final Class booleanArrayClass = (new boolean[0]).getClass();
    public static final Class byteArrayClass = (new byte[0]).getClass();
    public static final Class shortArrayClass = (new short[0]).getClass();
    public static final Class intArrayClass = (new int[0]).getClass();
    public static final Class longArrayClass = (new long[0]).getClass();
    public static final Class stringArrayClass = (new String[0]).getClass();
    public static final Class floatArrayClass = (new float[0]).getClass();
    public static final Class doubleArrayClass = (new double[0]).getClass();
    public static final Class calendarArrayClass = (new Calendar[0]).getClass();
    // Composite types
    public static final Class typeDefinitionClass = (new TypeDefinition()).getClass();
    /**
     * Compared only with ==, so an array of a TypeDefinition subtype does not count and reaches
     * the error branch of encodeValue.
     */
    public static final Class typeDefinitionArrayClass = (new TypeDefinition[0]).getClass();
    /**
     * Selects the encode/decode branch. forValue sets it from the value's runtime class and
     * forClass sets it directly. A mode-1 array decode switches it to typeDefinitionArrayClass.
     */
    private Class m_class;
    /**
     * A null value means encodeValue writes nothing. In mode 1, decodeValue treats the
     * TypeDefinition held here as the template for array elements.
     */
    private Object m_value;
    private int m_sequenceIndex;
    // Type Container modes. Indicates the type, polarity and multyplicity of the definition
    // Modes defined in this file:
    // 0 - Singular Type definition or literal type
    // 1 - Serialized Array Type definition (indicates the only Type Container that can have this is a
    // collection of TypeDefinitions).
    // 2 - Deserialized Array Type definition (See 1. Same rules apply).
    private int m_tcMode = 0;
    /**
     * Name handed to serialize for each element of a decoded TypeDefinition array; null by
     * default.
     */
    private QualifiedName m_tdArrayRootName = null;

    /**
     * Shared by single calendar values and calendar array elements, so both use the same UTC text
     * form.
     */
    private static void appendCalendar(StringBuffer sb, Calendar calendar) {
        sb.append(DateUtilsCommon.encodeDateAsUTC(calendar));
    }

    /**
     * Writes one <b:name>value</b:name> element per item. For example, int[]{1,2} with "int" gives
     * <b:int>1</b:int><b:int>2</b:int>. The type code chosen first lets a single loop index the
     * right typed array. A null value or an unlisted array type leaves len at 0, so nothing is
     * written. Only string items are XML-escaped.
     */
    private static void appendArray(StringBuffer sb, Object v, String constituentName) {
        short[] arrShort = null;
        int[] arrInt = null;
        long[] arrLong = null;
        float[] arrFloat = null;
        double[] arrDouble = null;
        boolean[] arrBoolean = null;
        Calendar[] arrCalendar = null;
        String[] arrString = null;

        // Map to a large set of types
        int type = 0;
        int len = 0;

        if (v != null) {
            if (v instanceof short[]) {
                type = 0;
                arrShort = (short[]) v;
                len = arrShort.length;
            } else if (v instanceof int[]) {
                type = 1;
                arrInt = (int[]) v;
                len = arrInt.length;
            } else if (v instanceof long[]) {
                type = 2;
                arrLong = (long[]) v;
                len = arrLong.length;
            } else if (v instanceof float[]) {
                type = 3;
                arrFloat = (float[]) v;
                len = arrFloat.length;
            } else if (v instanceof double[]) {
                type = 4;
                arrDouble = (double[]) v;
                len = arrDouble.length;
            } else if (v instanceof boolean[]) {
                type = 5;
                arrBoolean = (boolean[]) v;
                len = arrBoolean.length;
            } else if (v instanceof Calendar[]) {
                type = 6;
                arrCalendar = (Calendar[]) v;
                len = arrCalendar.length;
            } else if (v instanceof String[]) {
                type = 7;
                arrString = (String[]) v;
                len = arrString.length;
            }
        }
        for (int i = 0; i < len; i++) {
            sb.append("<b:");
            sb.append(constituentName);
            sb.append(">");

            switch (type) {
                case 0:
                    sb.append(arrShort[i]);
                    break;
                case 1:
                    sb.append(arrInt[i]);
                    break;
                case 2:
                    sb.append(arrLong[i]);
                    break;
                case 3:
                    sb.append(arrFloat[i]);
                    break;
                case 4:
                    sb.append(arrDouble[i]);
                    break;
                case 5:
                    sb.append(arrBoolean[i]);
                    break;
                case 6:
                    appendCalendar(sb, arrCalendar[i]);
                    break;
                case 7:
                    sb.append(XmlEntities.escape(arrString[i]));
                    break;
            }
            sb.append("</b:");
            sb.append(constituentName);
            sb.append(">");
        }
    }

    /**
     * Single delegate so both single values and array elements reach TypeDefinition.serialize the
     * same way.
     */
    private static void appendTypeDefinition(StringBuffer sb, TypeDefinition buffer,
                                             Hashtable namespaces, TypeRegistry typeRegistry,
                                             QualifiedName name, boolean omitRoot)
            throws SOAPEncodeException {
        buffer.serialize(sb, namespaces, typeRegistry, name, omitRoot);
    }

    /**
     * Writes every element with m_tdArrayRootName and omitRoot false, so each element keeps its
     * own root tag. Null or empty input writes nothing.
     */
    private void appendTypeDefinitionArray(StringBuffer sb, TypeDefinition[] tdARR,
                                           Hashtable namespaces, TypeRegistry typeRegistry)
            throws SOAPEncodeException {
        if ((tdARR == null) || (tdARR.length == 0)) {
            return;
        }

        try {
            // The mode check sits inside the try, so it and any element failure both surface as a
            // SOAPEncodeException built from (byte) 0 instead of the original exception.
            if (m_tcMode != 2) {
                throw new Exception(
                        "Attempted serialization of a nonliteral type definition array");
            }
            for (int i = 0; i < tdARR.length; i++) {
                appendTypeDefinition(sb, tdARR[i], namespaces, typeRegistry,
                                     m_tdArrayRootName, false);
            }
        } catch (Exception e) {
            throw new SOAPEncodeException((byte) 0);
        }
    }

    /**
     * Appends the text form of m_value according to m_class; a null value writes nothing and
     * returns normally. Boxed numbers and booleans use toString, so a Boolean becomes "true" or
     * "false". A single TypeDefinition, including any subclass, serializes with no name and
     * omitRoot true, leaving the enclosing tag to the caller. Unmatched classes throw
     * SOAPEncodeException built from this container.
     */
    @SuppressWarnings({"ChainedMethodCall", "NumericCastThatLosesPrecision"})
    public final void encodeValue(StringBuffer sb, Hashtable namespaces, TypeRegistry typeRegistry)
            throws SOAPEncodeException {
        try {
            if (m_value == null) {
                return;
            }

            if ((m_class == booleanClass) || (m_class == byteClass) || (m_class == unsignedByteClass)
                || (m_class == shortClass) || (m_class == integerClass) || (m_class == longClass)
                || (m_class == floatClass) || (m_class == doubleClass)) {
                sb.append(m_value.toString());
            } else if (m_class == stringClass) {
                sb.append(XmlEntities.escape((String) m_value));
            } else if (m_class == calendarClass) {
                appendCalendar(sb, (Calendar) m_value);
            } else if (m_class == booleanArrayClass) {
                appendArray(sb, m_value, "boolean");
            } else if (m_class == byteArrayClass) {
                byte[] bytes = (byte[]) m_value;

                // new String(byte[], "UTF-8") declares UnsupportedEncodingException, an
                // IOException, which is why the catch below handles IOException.
                sb.append(new String(Base64Coder.encode(bytes), "UTF-8"));
            } else if (m_class == shortArrayClass) {
                appendArray(sb, m_value, "short");
            } else if (m_class == intArrayClass) {
                appendArray(sb, m_value, "int");
            } else if (m_class == longArrayClass) {
                appendArray(sb, m_value, "long");
            } else if (m_class == stringArrayClass) {
                appendArray(sb, m_value, "string");
            } else if (m_class == floatArrayClass) {
                appendArray(sb, m_value, "float");
            } else if (m_class == doubleArrayClass) {
                appendArray(sb, m_value, "double");
            } else if (m_class == calendarArrayClass) {
                appendArray(sb, m_value, "dateTime");
            } else if (typeDefinitionClass.isAssignableFrom(m_class)) {
                TypeDefinition buffer = (TypeDefinition) m_value;

                appendTypeDefinition(sb, buffer, namespaces, typeRegistry, null, true);
            } else if ((m_class == typeDefinitionArrayClass) && (m_tcMode == 2)) {
                TypeDefinition[] tdARR = (TypeDefinition[]) m_value;

                appendTypeDefinitionArray(sb, tdARR, namespaces, typeRegistry);
            } else if ((m_class == typeDefinitionArrayClass) && (m_tcMode == 1)) {
                // In mode 1, m_value is not an array (decodeValue treats it as one template
                // element), so null is passed and nothing is written.
                appendTypeDefinitionArray(sb, null, namespaces,
                                          typeRegistry);
            } else {
                // Also reached for a TypeDefinition array in any mode other than 1 or 2.
                throw new SOAPEncodeException(this);
            }
        } catch (IOException e) {
            throw new SOAPEncodeException(this);
        }
    }

    /**
     * Returns a Vector whose slot 0 is the possibly prefixed tag name and whose later slots are
     * each complete <tag...>...</tag> substring, in order. First, namespace declarations in the
     * instance's attributes are merged into namespaces. Then the prefix mapped to the Arrays
     * namespace is used, unless it is absent or "GLOBAL". Callers size their arrays as size() - 1,
     * so an empty instance yields length 0.
     */
    private static Vector collectElements(String instance, String constituentName,
                                          Hashtable namespaces) {
        Vector list = new Vector();
        SoapCodec.collectNamespaces(SoapCodec.getAttributes(instance), namespaces);
        String prefix = "";

        if (namespaces != null) {
            String arrayNS = (String)
                    namespaces.get("http://schemas.microsoft.com/2003/10/Serialization/Arrays");

            if ((arrayNS != null) && (!arrayNS.equals("GLOBAL"))) {
                prefix = arrayNS + ":";
            }
        }

        list.addElement(prefix + constituentName);
        if (!instance.equals("")) {
            int pos = 0;
            int iend = 0;
            String tagStart = "<" + prefix + constituentName;
            String tagEnd = "</" + prefix + constituentName + ">";

            // Each pass pairs the next start tag with the next end tag after pos. With prefix
            // "b:", constituent "int" and instance "<b:int>1</b:int><b:int>2</b:int>", the first
            // pass takes indices 0..16 and sets pos to 16. The second pass takes 16..32.
            while (instance.indexOf(tagStart, pos) != -1) {
                int i = instance.indexOf(tagStart, pos);
                int j = instance.indexOf(tagEnd, pos);

                if (j != -1) {
                    iend = j + tagEnd.length();
                    list.addElement(instance.substring(i, iend));
                    pos = iend;
                } else {
                    // Skipping past an unclosed start tag keeps the loop moving, so it ends once
                    // no later start tag exists.
                    pos += tagStart.length();
                }
            }
        }
        return list;
    }

    /**
     * Only the exact texts "true" and "TRUE" become true; "1", "True" and anything else become
     * false.
     */
    private static boolean[] parseBooleanArray(String instance, Hashtable namespaces) {
        Vector vector = collectElements(instance, "boolean", namespaces);
        boolean[] array = new boolean[vector.size() - 1];

        for (int i = 1; i < vector.size(); i++) {
            // The tag name from slot 0 goes with each element so extractContent knows which tag's
            // content to take.
            String element = SoapCodec.extractContent((String) vector.elementAt(i),
                                                      (String) vector.elementAt(0));

            array[i - 1] = (element.equals("true") || element.equals("TRUE"));
        }
        return array;
    }

    /**
     * Any decoding failure is replaced by a SOAPDecodeException with a fixed message.
     */
    private static byte[] decodeBytes(String instance) throws SOAPDecodeException {
        try {
            return Base64Coder.decode(instance);
        } catch (Exception e) {
            throw new SOAPDecodeException("Error decodeing byte[]");
        }
    }

    private static short[] parseShortArray(String instance, Hashtable namespaces) {
        Vector vector = collectElements(instance, "short", namespaces);
        short[] array = new short[vector.size() - 1];

        for (int i = 1; i < vector.size(); i++) {
            String element = SoapCodec.extractContent((String) vector.elementAt(i),
                                                      (String) vector.elementAt(0));

            // A bad number throws the unchecked NumberFormatException, which decodeValue does not
            // wrap in SOAPDecodeException.
            array[i - 1] = Short.parseShort(element);
        }
        return array;
    }

    private static int[] parseIntArray(String instance, Hashtable namespaces) {
        Vector vector = collectElements(instance, "int", namespaces);
        int[] array = new int[vector.size() - 1];

        for (int i = 1; i < vector.size(); i++) {
            String element = SoapCodec.extractContent((String) vector.elementAt(i),
                                                      (String) vector.elementAt(0));

            // A value beyond int range, such as 2147483648, throws here just as bad text does.
            array[i - 1] = Integer.parseInt(element);
        }
        return array;
    }

    private static long[] parseLongArray(String instance, Hashtable namespaces) {
        Vector vector = collectElements(instance, "long", namespaces);
        long[] array = new long[vector.size() - 1];

        for (int i = 1; i < vector.size(); i++) {
            String element = SoapCodec.extractContent((String) vector.elementAt(i),
                                                      (String) vector.elementAt(0));

            // Text past the long range, such as 9223372036854775808, throws NumberFormatException.
            array[i - 1] = Long.parseLong(element);
        }
        return array;
    }

    private static String[] parseStringArray(String instance, Hashtable namespaces) {
        Vector vector = collectElements(instance, "string", namespaces);
        String[] array = new String[vector.size() - 1];

        for (int i = 1; i < vector.size(); i++) {
            String element = SoapCodec.extractContent((String) vector.elementAt(i),
                                                      (String) vector.elementAt(0));

            // Unescaping mirrors the escape appendArray applies to string items.
            array[i - 1] = XmlEntities.unescape(element);
        }
        return array;
    }

    private static float[] parseFloatArray(String instance, Hashtable namespaces) {
        Vector vector = collectElements(instance, "float", namespaces);
        float[] array = new float[vector.size() - 1];

        for (int i = 1; i < vector.size(); i++) {
            String element = SoapCodec.extractContent((String) vector.elementAt(i),
                                                      (String) vector.elementAt(0));

            // Float.parseFloat also accepts "NaN", "Infinity" and exponents; "1e40" overflows to
            // Infinity rather than failing.
            array[i - 1] = Float.parseFloat(element);
        }
        return array;
    }

    private static double[] parseDoubleArray(String instance, Hashtable namespaces) {
        Vector vector = collectElements(instance, "double", namespaces);
        double[] array = new double[vector.size() - 1];

        for (int i = 1; i < vector.size(); i++) {
            String element = SoapCodec.extractContent((String) vector.elementAt(i),
                                                      (String) vector.elementAt(0));

            array[i - 1] = Double.parseDouble(element);
        }
        return array;
    }

    private static Calendar[] parseCalendarArray(String instance, Hashtable namespaces) {
        Vector vector = collectElements(instance, "dateTime", namespaces);
        Calendar[] array = new Calendar[vector.size() - 1];

        for (int i = 1; i < vector.size(); i++) {
            String element = SoapCodec.extractContent((String) vector.elementAt(i),
                                                      (String) vector.elementAt(0));

            // Uses the same UTC decoder as a single calendar value.
            array[i - 1] = DateUtilsCommon.decodeUTCDateAsCalendar(element);
        }
        return array;
    }

    /**
     * Uses the TypeDefinition in m_value as a template, and its name, prefixed through namespaces,
     * is the tag to collect. Null is passed to collectElements, so no Arrays-namespace prefix is
     * added. For each element, a type name reported by extractElement is created through the
     * registry; otherwise a new instance of the template's own class is made. Any failure, such as
     * a missing no-argument constructor, becomes one SOAPDecodeException.
     */
    private TypeDefinition[] parseTypeDefinitionArray(String instance, Hashtable namespaces,
                                                      TypeRegistry typeRegistry)
            throws SOAPDecodeException {
        try {
            TypeDefinition buffer = (TypeDefinition) m_value;
            QualifiedName name = buffer.getName();
            String fullName = name.toPrefixedName(namespaces);
            Vector vector = collectElements(instance, fullName, null);
            TypeDefinition[] array = new TypeDefinition[vector.size() - 1];

            for (int i = 1; i < vector.size(); i++) {
                Vector names = new Vector();
                String element = SoapCodec.extractElement((String) vector.elementAt(i), name,
                                                          namespaces, names);

                if (names.size() > 0) {
                    array[i - 1] = typeRegistry.createType((QualifiedName) names.elementAt(0));
                } else {
                    array[i - 1] = (TypeDefinition) buffer.getClass().newInstance();
                }
                // beforeProcess runs before deserialize on every element, however the element was
                // created.
                array[i - 1].beforeProcess();
                array[i - 1].deserialize(element, namespaces, typeRegistry);
            }
            return array;
        } catch (Exception e) {
            throw new SOAPDecodeException("Error Parsing Type Definition Array");
        }
    }

    /**
     * Replaces m_value with the value parsed from instance according to m_class. For
     * TypeDefinition content, the branch depends on m_value and m_tcMode. Mode 0 deserializes into
     * a fresh instance of m_class. Mode 1 decodes an array from the current template, then
     * switches the container to the array class and mode 2.
     */
    public final void decodeValue(String instance, Hashtable namespaces, TypeRegistry typeRegistry)
            throws SOAPDecodeException {
        // Infer literal value
        if (m_class == booleanClass) {
            // Only "true" or "TRUE" give true.
            boolean value = instance.equals("true") || instance.equals("TRUE");

            m_value = new Boolean(value);
        } else if (m_class == byteClass) {
            byte value = Byte.parseByte(instance);

            m_value = new Byte(value);
        } else if (m_class == unsignedByteClass) {
            // Parsed with Short.parseShort, so "200" passes this step while "40000" throws
            // NumberFormatException.
            short value = Short.parseShort(instance);

            m_value = new UnsignedByte(value);
        } else if (m_class == shortClass) {
            short value = Short.parseShort(instance);

            m_value = new Short(value);
        } else if (m_class == integerClass) {
            int value = Integer.parseInt(instance);

            m_value = new Integer(value);
        } else if (m_class == longClass) {
            long value = Long.parseLong(instance);

            m_value = new Long(value);
        } else if (m_class == stringClass) {
            m_value = XmlEntities.unescape(instance);
        } else if (m_class == floatClass) {
            float value = Float.parseFloat(instance);

            m_value = new Float(value);
        } else if (m_class == doubleClass) {
            double value = Double.parseDouble(instance);

            m_value = new Double(value);
        } else if (m_class == calendarClass) {
            m_value = DateUtilsCommon.decodeUTCDateAsCalendar(instance);
        } else if (m_class == byteArrayClass) {
            m_value = decodeBytes(instance);
        } else if (m_class == booleanArrayClass) {
            m_value = parseBooleanArray(instance, namespaces);
        } else if (m_class == shortArrayClass) {
            m_value = parseShortArray(instance, namespaces);
        } else if (m_class == intArrayClass) {
            m_value = parseIntArray(instance, namespaces);
        } else if (m_class == longArrayClass) {
            m_value = parseLongArray(instance, namespaces);
        } else if (m_class == stringArrayClass) {
            m_value = parseStringArray(instance, namespaces);
        } else if (m_class == floatArrayClass) {
            m_value = parseFloatArray(instance, namespaces);
        } else if (m_class == doubleArrayClass) {
            m_value = parseDoubleArray(instance, namespaces);
        } else if (m_class == calendarArrayClass) {
            m_value = parseCalendarArray(instance, namespaces);
        } else if ((m_value instanceof TypeDefinition) && (m_tcMode == 0)) {
            try {
                TypeDefinition buffer = (TypeDefinition) m_class.newInstance();

                buffer.deserialize(instance, namespaces, typeRegistry);
                m_value = buffer;
            } catch (Exception e) {
                throw new SOAPDecodeException("Error parsing Type Definition");
            }
        } else if ((m_value instanceof TypeDefinition) && (m_tcMode == 1)) {
            m_value = parseTypeDefinitionArray(instance, namespaces, typeRegistry);
            // After this switch, encodeValue takes the mode-2 path and isArray reports true.
            m_class = typeDefinitionArrayClass;
            m_tcMode = 2;
        } else if (m_tcMode == 0) {
            try {
                TypeDefinition buffer = (TypeDefinition) m_class.newInstance();

                buffer.deserialize(instance, namespaces, typeRegistry);
                m_value = buffer;
            } catch (Exception e) {
                throw new SOAPDecodeException("Error parsing Type Definition");
            }
        } else {
            // Reached in modes other than 0 when no TypeDefinition is held; the exception is built
            // from the raw instance text.
            throw new SOAPDecodeException(instance);
        }
    }

    public final boolean hasValue() {
        return m_value != null;
    }

    public final void clearValue() {
        // A mode-1 container is moved to mode 2 as well, so a later encodeValue takes the mode-2
        // path, where a null value writes nothing.
        if (m_tcMode != 1) {
            m_value = null;
        } else {
            m_value = null;
            m_tcMode = 2;
        }
    }

    /**
     * Builds a mode-0 container typed by the value's runtime class; a null value throws
     * NullPointerException at getClass.
     */
    public static TypeContainer forValue(Object value) {
        TypeContainer container = new TypeContainer();

        container.m_class = value.getClass();
        container.m_value = value;
        container.m_sequenceIndex = -1;
        container.m_tcMode = 0;
        return container;
    }

    /**
     * Builds an empty mode-0 container to be filled by decodeValue; hasValue stays false until
     * then.
     */
    public static TypeContainer forClass(Class value) {
        TypeContainer container = new TypeContainer();

        container.m_class = value;
        container.m_value = null;
        container.m_sequenceIndex = -1;
        container.m_tcMode = 0;
        return container;
    }

    public final Object getValue() {
        return m_value;
    }

    public final String getClassName() {
        return m_class.getName();
    }

    /**
     * True only for the exact TypeDefinition array class; primitive, string and calendar arrays
     * report false.
     */
    public final boolean isArray() {
        return m_class == typeDefinitionArrayClass;
    }

    /**
     * Looks only at the first element and climbs resolveParent while isDerivedComplex holds,
     * returning the name of the first ancestor that is not derived. Null or empty input gives
     * null.
     */
    public static QualifiedName getArrayRootName(TypeDefinition[] tdARR, TypeRegistry typeRegistry) {
        QualifiedName name = null;

        if ((tdARR != null) && (tdARR.length > 0)) {
            TypeDefinition buffer = tdARR[0];

            while (buffer.isDerivedComplex()) {
                buffer = buffer.resolveParent(typeRegistry);
            }
            name = buffer.getName();
        }
        return name;
    }
}

/*
 * Static helpers that move text and bytes between String, byte[] and boxed Byte[] forms: ASCII
 * encoding, hex conversion, byte-level splitting and concatenation, and a flat
 * "key:value,key:value" item format. Byte-to-String conversion stops at the first zero or negative
 * byte, so the splitter and the item-map parser built on it inherit that truncation.
 * helperStringAddItem builds the item string that helperStringToItemMap reads back. The only
 * mutable shared state is the lazily created random generator.
 */
package com.LorvoZo;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class SimpleHelper {

	/**
	 * Created on first use by helperGetRandom; being public, a caller can assign a seeded Random
	 * beforehand to get repeatable values.
	 */
	public static Random randGenerator = null;
	private static final char[] hexArray = "0123456789ABCDEF".toCharArray();

	/**
	 * The item format writes one separator between items and one body prefix between key and
	 * value, e.g. "a:1,b:2".
	 */
	public static final String ITEM_SEPARATOR = ",";
	public static final String ITEM_BODY_PREFIX = ":";

	static public final byte[] helperToCreateArray(int n, byte val) {
		byte[] data = new byte[n];
		for (int i = 0 ; i < n ; i++) {
			data[i] = val;
		}
		return data;
	}

	static public final Byte[] helperToByteObjectArray(byte[] srcData) {
		Byte[] dstData = new Byte[srcData.length];
		for (int i = srcData.length-1; i >=0; i--)
			dstData[i] = srcData[i];
		return dstData;
	}

	static public final byte[] helperToPrimitiveByteArray(Byte[] srcData) {
		byte[] dstData = new byte[srcData.length];
		for (int i = srcData.length-1; i >=0; i--)
			dstData[i] = srcData[i];
		return dstData;
	}

	/**
	 * Copies at most len bytes and never past the end of dstData, e.g. "ABCDE" into an 8-slot
	 * array at offset 5 with len 10 copies only "ABC". No terminator is written and slots beyond
	 * the copy keep their old values. An offset past the end or a negative len makes copyLen
	 * negative, so nothing is copied.
	 */
	static public final void helperCopyStringToByteArray(String srcStr, Byte[] dstData, int offset, int len) {

		if (srcStr == null || dstData == null) {
			return;
		}

		byte[] srcData = helperStringGetAsciiPrimitiveByteArray(srcStr);

		int copyLen = srcData.length;
		int destLen = dstData.length - offset;

		if (copyLen > len) {
			copyLen = len;
		}

		if (copyLen > destLen) {
			copyLen = destLen;
		}

		for (int i = 0 ; i < copyLen ; i++) {
			dstData[offset+i] = srcData[i];
		}

	}

	/**
	 * Characters outside ASCII are replaced by the charset's replacement byte '?'. The single zero
	 * byte returned on failure converts back to an empty string through helperByteArrayToString. A
	 * null string throws NullPointerException.
	 */
	static public final byte[] helperStringGetAsciiPrimitiveByteArray(String string) {
		byte[] srcData;
		try {
			srcData = string.getBytes("US-ASCII");
		} catch (UnsupportedEncodingException e) {
			srcData = new byte[] { 0 };
		}  	// end of try-catch
		return srcData;
	}

	static public final Byte[] helperStringGetAsciiByteArray(String string) {
		byte[] srcData = helperStringGetAsciiPrimitiveByteArray(string);
		Byte[] dstData = helperToByteObjectArray(srcData);
		return dstData;
	}

	/**
	 * Reads up to the first byte that is zero or negative, so a byte with its high bit set also
	 * ends the string: {72,105,0,65} gives "Hi", and {72,-56,65} gives "H". A null element throws
	 * on unboxing.
	 */
	static public final String helperByteArrayToString(Byte[] byteArray) {
		int n = 0;
		for (n = 0 ; n < byteArray.length ; n ++) {
			if (byteArray[n] <= 0) {
				break;
			}
		}

		char[] string = new char[n];
		for (int i = 0 ; i < n ; i++) {
			if (byteArray[i] <= 0)
				string[i] = 0;
			else
				string[i] = (char)(byteArray[i] & 0x7F);
		}

		return new String(string);
	}

	static public final String helperByteArrayToString(byte[] byteArray) {
		int n = 0;
		for (n = 0 ; n < byteArray.length ; n ++) {
			if (byteArray[n] <= 0) {
				break;
			}
		}

		char[] string = new char[n];
		for (int i = 0 ; i < n ; i++) {
			if (byteArray[i] <= 0)
				string[i] = 0;
			else
				string[i] = (char)(byteArray[i] & 0x7F);
		}

		return new String(string);
	}

	/**
	 * Every delimiter ends one field, so n delimiters give n+1 strings, empty fields included:
	 * "a,,b" gives ["a","","b"] and an empty array gives [""]. The delimiter is cast to byte, so
	 * only its low 8 bits are compared, and each field is then cut at its first zero or negative
	 * byte.
	 */
	static public final String[] helperByteArraySplit(byte[] data, char delimiter) {

		List<byte[]> list = new ArrayList<byte[]>();

		int copyLen = 0;
		int offset = 0;
		int next_offset = 0;
		for (int i = 0; i < data.length; i++) {
			if (data[i] == (byte) delimiter) {
				byte[] buff = new byte[copyLen];
				if (copyLen > 0) {
					System.arraycopy(data, offset, buff, 0, copyLen);
				}
				list.add(buff);
				next_offset = i+1;
				offset = next_offset;
				copyLen = 0;
			} else {
				copyLen ++;
			}
		}
		byte[] buff = new byte[copyLen];
		if (copyLen > 0) {
			System.arraycopy(data, offset, buff, 0, copyLen);
		}
		list.add(buff);

		int numString = list.size();
		String[] stringArray = new String[numString];

		for (int i = 0; i < numString; i++) {
			stringArray[i] = helperByteArrayToString(list.get(i));
		}

		return stringArray;

	}

	static public final String[] helperByteArraySplit(Byte[] data, char delimiter) {
		return helperByteArraySplit(helperToPrimitiveByteArray(data), delimiter);
	}


	/**
	 * Each part counts up to its first zero element or its full length, and a null part counts as
	 * zero, e.g. {1,2,0,9}, {3}, null gives {1,2,3}. The result carries no zero terminator.
	 */
	static public final Byte[] helperStringConcatenationInByte(Byte[] respHeader, Byte[] deviceName, Byte[] responseEnd) {

		int respHeaderLen = 0;
		if (respHeader != null) {
			int i = 0;
			for (i = 0; i < respHeader.length; i++) {
				if (respHeader[i] == 0)
					break;
			}
			respHeaderLen = i;
		}

		int deviceNameLen = 0;
		if (deviceName != null) {
			int i = 0;
			for (i = 0; i < deviceName.length; i++) {
				if (deviceName[i] == 0)
					break;
			}
			deviceNameLen = i;
		}

		int respEndLen = 0;
		if (responseEnd != null) {
			int i = 0;
			for (i = 0; i < responseEnd.length; i++) {
				if (responseEnd[i] == 0)
					break;
			}
			respEndLen = i;
		}

		int totalLen = respHeaderLen + deviceNameLen + respEndLen;

		Byte[] result = new Byte[totalLen];

		if (respHeaderLen > 0) {
			System.arraycopy(respHeader, 0, result, 0, respHeaderLen);
		}

		if (deviceNameLen > 0) {
			System.arraycopy(deviceName, 0, result, respHeaderLen, deviceNameLen);
		}

		if (respEndLen > 0) {
			System.arraycopy(responseEnd, 0, result, respHeaderLen + deviceNameLen, respEndLen);
		}

		return result;

	}

	/**
	 * Unlike helperStringConcatenationInByte, rows are copied whole including any zeros; offset
	 * advances by each row's length so rows sit back to back. A null row throws
	 * NullPointerException.
	 */
	public static final Byte[] helperListOfByteToArrayOfByte(Byte[][] data) {
		int len = 0;

		for (int i = 0 ; i < data.length; i++) {
			len += data[i].length;
		}

		Byte[] result = new Byte[len];


		int offset = 0;
		for (int i = 0 ; i < data.length; i++) {
			System.arraycopy(data[i], 0, result, offset, data[i].length);
			offset += data[i].length;
		}

		return result;
	}



	public static int helperGetRandom() {

		if (randGenerator == null) {
			randGenerator = new Random();
		}
		return randGenerator.nextInt();
	}


	public static String helperBytesToHexString(Byte[] bytes) {
		char[] hexChars = new char[bytes.length * 2];
		for ( int j = 0; j < bytes.length; j++ ) {
			// Masking with 0xFF stops sign extension, so -1 becomes 255 and prints as "FF" rather
			// than indexing out of range; the high nibble is written first, in uppercase.
			int v = bytes[j] & 0xFF;
			hexChars[j * 2] = hexArray[v >>> 4];
			hexChars[j*2+1] = hexArray[v & 0x0F];
		}
		return new String (hexChars);
	}


	public static String helperBytesToHexString(byte[] bytes) {
		char[] hexChars = new char[bytes.length * 2];
		for ( int j = 0; j < bytes.length; j++ ) {
			int v = bytes[j] & 0xFF;
			hexChars[j * 2] = hexArray[v >>> 4];
			hexChars[j*2+1] = hexArray[v & 0x0F];
		}
		return new String (hexChars);
	}


	/**
	 * Output length is (n+1)/2; a character that is not a hex digit counts as nibble 0. An odd
	 * trailing digit becomes the high nibble of the last byte, so "ABC" gives {0xAB, 0xC0}. An
	 * empty string returns null, and a null string throws NullPointerException.
	 */
	public static byte[] helperHexStringToBytes (String hexString) {
		byte result[] = null;

		byte hexBytes[] = helperStringGetAsciiPrimitiveByteArray(hexString);

		if (hexBytes != null && hexBytes.length > 0) {
			result = new byte[(hexBytes.length + 1)/2];

			// The bound length-1 keeps i+1 in range, so only complete pairs are handled here and
			// an odd last digit is left to the block below.
			for (int i = 0; i < hexBytes.length-1; i += 2) {
				byte val = 0;
				if (hexBytes[i] >= '0' && hexBytes[i] <= '9') {
					val = (byte)(hexBytes[i] - '0');
				} else if (hexBytes[i] >= 'a' && hexBytes[i] <= 'f') {
					val = (byte)((hexBytes[i]  - 'a') + 10);
				} else if (hexBytes[i] >= 'A' && hexBytes[i] <= 'F') {
					val = (byte)((hexBytes[i]  - 'A') + 10);
				}
				val <<= 4;
				if (hexBytes[i+1] >= '0' && hexBytes[i+1] <= '9') {
					val |= (byte)(hexBytes[i+1] - '0');
				} else if (hexBytes[i+1] >= 'a' && hexBytes[i+1] <= 'f') {
					val |= (byte)((hexBytes[i+1]  - 'a') + 10);
				} else if (hexBytes[i+1] >= 'A' && hexBytes[i+1] <= 'F') {
					val |= (byte)((hexBytes[i+1]  - 'A') + 10);
				}
				result[i/2] = val;
			}
			if (hexBytes.length % 2 != 0) {
				int i = hexBytes.length;
				byte val = 0;
				if (hexBytes[i-1] >= '0' && hexBytes[i-1] <= '9') {
					val = (byte)(hexBytes[i-1] - '0');
				} else if (hexBytes[i-1] >= 'a' && hexBytes[i-1] <= 'f') {
					val = (byte)((hexBytes[i-1]  - 'a') + 10);
				} else if (hexBytes[i-1] >= 'A' && hexBytes[i-1] <= 'F') {
					val = (byte)((hexBytes[i-1]  - 'A') + 10);
				}
				val <<= 4;
				// trailing odd nibble goes into the last byte
				result[hexBytes.length/2] = val;
			}
		}

		return result;
	}



	/**
	 * Each item splits at its first ':' and is kept only when both key and value are non-empty; a
	 * later duplicate key overwrites an earlier one. "a:1,b:,:c,d:2:3" gives {a=1, d=2:3}. Any
	 * exception, such as one from a null input, is swallowed and whatever the map holds so far is
	 * returned.
	 */
	public static Map<String, String> helperStringToItemMap (String items) {

		Map<String, String> itemMap = new HashMap<String, String>();

		try {
			String[] item = helperByteArraySplit(helperStringGetAsciiPrimitiveByteArray(items), ITEM_SEPARATOR.charAt(0));
			for (int i = 0; i < item.length; i++) {
				if (item[i].length() > 0) {
					int index = item[i].indexOf(ITEM_BODY_PREFIX);
					if (index > 0 && index < item[i].length() -1) {
						itemMap.put(item[i].substring(0, index), item[i].substring(index+1));
					}
				}
			}
		} catch (Exception e) {
		}

		return itemMap;
	}


	/**
	 * Appends "prefix:body", adding ',' only when cur_string is non-empty: ("a:1","b","2") gives
	 * "a:1,b:2". An empty prefix returns null and a null prefix throws. A null body becomes "",
	 * and helperStringToItemMap then drops that item. Nothing is escaped, so a ',' in either part
	 * or a ':' in the prefix splits differently when parsed back.
	 */
	public static String helperStringAddItem(String cur_string, String item_prefix, String item_body) {
		if (item_prefix.length() > 0) {
			if (item_body == null)
				item_body = "";
			if (cur_string == null || cur_string.length() == 0)
				return item_prefix+ITEM_BODY_PREFIX+item_body;
			else
				return cur_string+ITEM_SEPARATOR+item_prefix+ITEM_BODY_PREFIX+item_body;

		} else {
			return null;
		}
	}


}

/*
 * Converts between bytes and the standard Base64 alphabet ('A'–'Z', 'a'–'z', '0'–'9', '+', '/',
 * with '=' padding) and never adds line breaks. The static block at the bottom fills DECODE_TABLE
 * and ENCODE_TABLE, which encode, decode and isValidBase64Char all read. encode works on 24-bit
 * groups of three bytes and pads the last group. decode first strips whitespace in place, then
 * decodes every quad except the last in a loop, and handles the last quad on its own because only
 * it may carry padding. Malformed input makes decode return null.
 */
package com.dorritro.android.app.alipay;

public final class Base64
{

    /**
     * Only chars below this value can index DECODE_TABLE; isValidBase64Char rejects anything at or
     * above it before any lookup.
     */
    private static final int ASCII_LIMIT = 128;


    private static final int BASE64_ALPHABET_SIZE = 64;


    /**
     * Maps an ASCII char to its 6-bit value, or to -1 for each char outside the alphabet,
     * including '=' and whitespace.
     */
    private static byte[] DECODE_TABLE = new byte[ASCII_LIMIT];


    private static char[] ENCODE_TABLE = new char[BASE64_ALPHABET_SIZE];


    private static final int BITS_PER_TRIPLE = 24;


    private static final int BITS_PER_BYTE = 8;


    private static final int BYTES_PER_QUAD = 4;


    private static char PAD_CHAR = '=';


    /**
     * As an int this is 0xFFFFFF80, so masking a byte-range value with it is non-zero only for
     * negative bytes, whose right shifts bring in 1 bits that must then be cleared.
     */
    private static final int SIGN_BIT = -128;


    private static boolean isPadding(final char c)
    {
        return c == PAD_CHAR;
    }


    private static boolean isValidBase64Char(final char c)
    {
        return c < ASCII_LIMIT && DECODE_TABLE[c] != -1;
    }


    private static final int BITS_16 = 16;

    /**
     * <p>
     * Encodes binary data using the base64 algorithm but does not chunk the
     * output.
     * </p>
     *
     * @param binaryData subject to base64 encoding
     * @return base64 characters, or null if binaryData is null
     */
    public static String encode(final byte[] binaryData)
    {
        if (binaryData == null)
        {
            return null;
        }
        // bits % 24 can only be 0, 8 or 16, meaning the last group holds three, one or two bytes;
        // for example, 4 bytes give 32 bits, pos 1 and remainder 8, so two quads and eight chars
        // ending in "==".
        final int bits = binaryData.length * BITS_PER_BYTE;
        if (bits == 0)
        {
            return "";
        }
        final int remainderBits = bits % BITS_PER_TRIPLE;
        final int pos = bits / BITS_PER_TRIPLE;
        final int quads = (remainderBits != 0) ? pos + 1 : pos;
        final char encoded[] = new char[quads * BYTES_PER_QUAD];

        for (int i = 0, offset = 0; i < pos; i++)
        {
            final int i0 = binaryData[offset++];
            final int i1 = binaryData[offset++];
            final int i2 = binaryData[offset++];

            final byte b0 = (byte) (i1 & 15);
            final byte b1 = (byte) (i0 & 3);
            // For a negative byte the shift fills with 1 bits; the XOR with 192 (and 240 or 252
            // below) clears the surplus top bits of the low byte and the byte cast drops the rest,
            // so 0xFF >> 2 yields 63.
            int tmp = i0 >> 2;
            if ((i0 & SIGN_BIT) != 0)
            {
                tmp = tmp ^ 192;
            }
            final byte b2 = (byte) (tmp);
            tmp = i1 >> BYTES_PER_QUAD;
            if ((i1 & SIGN_BIT) != 0)
            {
                tmp = tmp ^ 240;
            }
            final byte b3 = (byte) (tmp);
            byte b4;
            if ((i2 & SIGN_BIT) == 0)
            {
                b4 = (byte) (i2 >> 6);
            }
            else
            {
                b4 = (byte) (i2 >> 6 ^ 252);
            }
            // For "Man" (77, 97, 110): b2 = 19 gives 'T', c0 = (1 << 4) | 6 = 22 gives 'W', c1 =
            // (1 << 2) | 1 = 5 gives 'F', c2 = 46 gives 'u', so "TWFu".
            final int c0 = (b1 << 4) | b3;
            final int c1 = (b0 << 2) | b4;
            final int c2 = i2 & 63;
            encoded[i * BYTES_PER_QUAD + 0] = ENCODE_TABLE[b2];
            encoded[i * BYTES_PER_QUAD + 1] = ENCODE_TABLE[c0];
            encoded[i * BYTES_PER_QUAD + 2] = ENCODE_TABLE[c1];
            encoded[i * BYTES_PER_QUAD + 3] = ENCODE_TABLE[c2];
        }

        // One leftover byte: its top 6 bits and its low 2 bits shifted up by 4 make two chars, and
        // two pads fill the quad.
        if (remainderBits == BITS_PER_BYTE)
        {
            final int i0 = binaryData[pos * 3];
            final byte b0 = (byte) (i0 & 3);
            int tmp = i0 >> 2;
            if ((i0 & SIGN_BIT) != 0)
            {
                tmp = tmp ^ 192;
            }
            final byte b2 = (byte) (tmp);
            final int c0 = b0 << BYTES_PER_QUAD;
            encoded[pos * BYTES_PER_QUAD + 0] = ENCODE_TABLE[b2];
            encoded[pos * BYTES_PER_QUAD + 1] = ENCODE_TABLE[c0];
            encoded[pos * BYTES_PER_QUAD + 2] = PAD_CHAR;
            encoded[pos * BYTES_PER_QUAD + 3] = PAD_CHAR;
        }
        else if (remainderBits == BITS_16)
        {
            // Two leftover bytes give three chars; the third holds i1's low 4 bits shifted left by
            // 2, and one pad fills the quad.
            final int i0 = binaryData[pos * 3];
            final int i1 = binaryData[pos * 3 + 1];
            final byte b0 = (byte) (i1 & 15);
            final byte b1 = (byte) (i0 & 3);
            int tmp = i0 >> 2;
            if ((i0 & SIGN_BIT) != 0)
            {
                tmp = tmp ^ 192;
            }
            final byte b2 = (byte) (tmp);
            tmp = i1 >> BYTES_PER_QUAD;
            if ((i1 & SIGN_BIT) != 0)
            {
                tmp = tmp ^ 240;
            }
            final byte b3 = (byte) (tmp);
            final int c0 = (b1 << BYTES_PER_QUAD) | b3;
            final int c1 = (b0 << 2);

            encoded[pos * BYTES_PER_QUAD + 0] = ENCODE_TABLE[b2];
            encoded[pos * BYTES_PER_QUAD + 1] = ENCODE_TABLE[c0];
            encoded[pos * BYTES_PER_QUAD + 2] = ENCODE_TABLE[c1];
            encoded[pos * BYTES_PER_QUAD + 3] = PAD_CHAR;
        }

        return new String(encoded);
    }

    /**
     * <p>
     * Decodes base64 data into octnets
     * </p>
     *
     * @param cipher String containing Base64 data
     * @return Array containing decoded data.
     */
    public static byte[] decode(final String cipher)
    {
        if (cipher == null)
        {
            return null;
        }
        final char[] base64Data = cipher.toCharArray();
        // Only the compacted length must be a multiple of four; an empty or whitespace-only string
        // reaches quadCount 0 and yields an empty array.
        final int len = removeWhitespace(base64Data);
        if (len % BYTES_PER_QUAD != 0)
        {
            return null;// should be divisible by four
        }
        final int quadCount = len / BYTES_PER_QUAD;
        if (quadCount == 0)
        {
            return new byte[0];
        }
        // Sized for a full last quad; the padded branches copy into a shorter array instead.
        final byte[] value = new byte[quadCount * 3];
        int d1, d2, d3, d4;
        // Output index where the bytes of the last quad begin.
        int tailCount = (quadCount - 1) * 3;
        // Every quad except the last must be four alphabet chars; '=' maps to -1, so padding
        // before the final quad returns null.
        for (int i = 0, j = 0; i < quadCount - 1; i++)
        {
            if (!isValidBase64Char(base64Data[j]))
            {
                return null;
            }
            if (!isValidBase64Char(base64Data[j + 1]))
            {
                return null;
            }
            d1 = DECODE_TABLE[base64Data[j++]];
            d2 = DECODE_TABLE[base64Data[j++]];
            if (!isValidBase64Char(base64Data[j]))
            {
                return null;
            }
            d3 = DECODE_TABLE[base64Data[j++]];
            if (!isValidBase64Char(base64Data[j]))
            {
                return null;
            }
            d4 = DECODE_TABLE[base64Data[j++]];
            // Four 6-bit values regroup into three bytes; the int results may exceed 8 bits, and
            // the byte cast keeps only the low 8.
            final int q1 = (d1 << 2) | (d2 >> 4);
            final int q2 = ((d2 & 15) << 4) | ((d3 >> 2) & 15);
            final int q3 = (d3 << 6) | d4;
            value[i * 3] = (byte) q1;
            value[i * 3 + 1] = (byte) q2;
            value[i * 3 + 2] = (byte) q3;
        }
        if (!isValidBase64Char(base64Data[len - 4]))
        {
            return null;
        }
        if (!isValidBase64Char(base64Data[len - 3]))
        {
            return null;
        }

        final char aB64Data = base64Data[len - 2];
        final char b64Data = base64Data[len - 1];
        // Padding is accepted only as "xx==" or "xxx="; a pad followed by a non-pad, or any other
        // non-alphabet char, falls through to null.
        if (!isValidBase64Char(aB64Data) || !isValidBase64Char(b64Data))
        {
            if (isPadding(aB64Data) && isPadding(b64Data))// check if last two
                // are padding
            {
                // Two pads encode only 8 bits, so the second char's low 4 bits would be lost and
                // must be zero; "TQ==" gives d1 19, d2 16, q1 = 76 | 1 = 77.
                if ((DECODE_TABLE[base64Data[len - 3]] & 15) != 0)// last
                    // 4
                    // bit
                    // should
                    // be
                    // zero
                {
                    return null;
                }
                final byte[] result = new byte[quadCount * 3 - 2];
                System.arraycopy(value, 0, result, 0, result.length);
                d1 = DECODE_TABLE[base64Data[len - 4]];
                d2 = DECODE_TABLE[base64Data[len - 3]];
                final int q1 = (d1 << 2) | (d2 >> 4);
                result[tailCount++] = (byte) q1;
                return result;
            }
            else if (!isPadding(aB64Data) && isPadding(b64Data))// one pad
                // char
            {
                // One pad encodes 16 bits, so the third char must be in the alphabet and its low 2
                // bits must be zero.
                if (!isValidBase64Char(aB64Data) || (DECODE_TABLE[aB64Data] & 3) != 0)// last 2 bit should
                    // be zero
                {
                    return null;
                }
                final byte[] result = new byte[quadCount * 3 - 1];
                System.arraycopy(value, 0, result, 0, result.length);
                d1 = DECODE_TABLE[base64Data[len - 4]];
                d2 = DECODE_TABLE[base64Data[len - 3]];
                d3 = DECODE_TABLE[aB64Data];
                final int q1 = (d1 << 2) | (d2 >> 4);
                final int q2 = (d3 >> 2) & 15 | (d2 & 15) << 4;
                result[tailCount++] = (byte) q1;
                result[tailCount++] = (byte) q2;
                return result;
            }
            return null;
        }
        else
        {
            // No PAD e.g 3cQl
            d1 = DECODE_TABLE[base64Data[len - 4]];
            d2 = DECODE_TABLE[base64Data[len - 3]];
            d3 = DECODE_TABLE[aB64Data];
            d4 = DECODE_TABLE[b64Data];
            final int q1 = (d1 << 2) | (d2 >> 4);
            final int q2 = (d2 & 15) << 4 | ((d3 >> 2) & 15);
            final int q3 = (d3 << 6) | d4;
            value[value.length - 3] = (byte) q1;
            value[value.length - 2] = (byte) q2;
            value[value.length - 1] = (byte) q3;
            return value;
        }
    }

    /**
     * Moves non-whitespace chars to the front of the same array and returns their count; chars
     * past that count keep their old values and the caller must ignore them.
     */
    private static int removeWhitespace(final char[] characters)
    {
        if (characters == null)
        {
            return 0;
        }
        int current = 0;
        final int len = characters.length;
        int compact = 0;
        for (; current < len; current++)
        {
            if (!isWhitespace(characters[current]))
            {
                characters[compact++] = characters[current];
            }
        }
        return compact;
    }

    private static boolean isWhitespace(final char c)
    {
        // Only these four chars are skipped; any other char outside the alphabet, such as a form
        // feed, makes decode return null.
        return c == ' ' || c == '\r' || c == '\n' || c == '\t';
    }

    static
    {
        // Every entry starts at -1, so only the 64 alphabet chars set below decode to a value.
        for (int i = 0; i < ASCII_LIMIT; i++)
        {
            DECODE_TABLE[i] = -1;
        }
        for (int i = 'Z'; i >= 'A'; i--)
        {
            DECODE_TABLE[i] = (byte) (i - 'A');
        }
        for (int i = 'z'; i >= 'a'; i--)
        {
            DECODE_TABLE[i] = (byte) (i - 'a' + 26);
        }
        for (int i = '9'; i >= '0'; i--)
        {
            DECODE_TABLE[i] = (byte) (i - '0' + 52);
        }
        DECODE_TABLE['+'] = 62;
        DECODE_TABLE['/'] = 63;
        // ENCODE_TABLE is the inverse of DECODE_TABLE: 0–25 'A'–'Z', 26–51 'a'–'z', 52–61 '0'–'9',
        // 62 '+', 63 '/'.
        for (int i = 0; i <= 25; i++)
        {
            ENCODE_TABLE[i] = (char) ('A' + i);
        }
        for (int i = 26, j = 0; i <= 51; i++, j++)
        {
            ENCODE_TABLE[i] = (char) ('a' + j);
        }
        for (int i = 52, j = 0; i <= 61; i++, j++)
        {
            ENCODE_TABLE[i] = (char) ('0' + j);
        }
        ENCODE_TABLE[62] = '+';
        ENCODE_TABLE[63] = '/';
    }
}

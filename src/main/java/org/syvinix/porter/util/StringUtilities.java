/*
 * Static string helpers for null and empty checks, indentation, fixed-width padding and
 * control-character cleanup. The class holds no state, and the private constructor prevents
 * instances. indent(String, int) builds its prefix with spaces before delegating to indent(String,
 * String).
 */
package org.syvinix.porter.util;

public class StringUtilities {

    private StringUtilities() 
    {
        
    }
    
    /**
     * Runtime facility for verifying if <code>str</code> is null or empty 
     * (i.e. equal to "").
     * @param str String to be checked (may be null).
     * @return True if <code>str</code> is null or empty.
     */
    public static boolean isEmpty (String str)
    {
        if (isNull (str))
            return true;
        if (str.length() == 0)
            return true;
        return false;
    }
    
    /**
     * @param str String to be checked.
     * @return True if <code>str</code> is null, false otherwise.
     */
    public static boolean isNull (String str)
    {
        if (str == null)
            return true;
        return false;
    }
    
    public static boolean isSingleLine (String str)
    {
        // Both carriage return and line feed count as line breaks, so "a\rb" is not single-line.
        if (str.indexOf ('\r') >= 0)
            return false;
        if (str.indexOf ('\n') >= 0)
            return false;
        return true;
    }

    public static String indent (String str, int indentation)
    {
        return indent (str, spaces(indentation));
    }
    
    public static String indent (String str, String indentation)
    {
        // The buffer starts with the indentation, so the first line is always indented, even when
        // str contains no newline.
        StringBuffer shifted = new StringBuffer (indentation);
        int i = 0;
        int j = str.indexOf ("\n");
        
        while (j >= 0)
        {
            // Each line is copied with its newline kept, then the indentation for the next line is
            // added. For str "a\nb" with "  ", the result is "  a\n  b".
            shifted.append(str.substring (i, j+1)).append(indentation);
            i = j + 1;
            j = str.indexOf ("\n", j+1);
        }
        
        // Whatever follows the last newline is appended. For "a\n", that tail is empty, so the
        // result ends with a lone indentation: "  a\n  ".
        return shifted.append (str.substring (i)).toString();
    }
    
    public static String spaces (int n)
    {
        // n is used as the initial capacity, so it must not be negative.
        StringBuffer sb = new StringBuffer (n);
        
        for (int i = 0; i < n; i++)
            sb.append (" ");
        return sb.toString();
    }
    
    public static String alignLeft (String str, int width)
    {
        String result = "";
        
        // Longer strings are cut to their first width characters. Shorter ones are padded on the
        // right: "ab" at width 4 becomes "ab  ".
        if (str.length() >= width)
            result = str.substring(0, width);
        else
            result = str + spaces (width - str.length());
        
        return result;
    }
    
    public static String alignRight (String str, int width)
    {
        String result = "";
        
        // Truncation keeps the last width characters, so "abcdef" at width 3 gives "def". Padding
        // goes on the left, so "ab" at width 4 gives "  ab".
        if (str.length() >= width)
            result = str.substring (str.length() - width);
        else
            result = spaces (width - str.length()) + str;
        
        return result;
    }
    
    /**
     * Replaces each series of special or unprintable characters by a single 
     * alternate character.
     * 
     * @param str String to process.
     * @param stub Character to substitute to special character sequences.
     * @return Processed string.
     */
    public static String replaceSpecialChars( String str, char stub )
    {
        char[] c = new char[str.length()];
        boolean flag = false;
        int n = 0;
        
        for( int i = 0; i < str.length(); i++ )
        {
            int code = str.charAt (i);
            
            // Only code units below 0x20 count as special here; every other character is copied
            // unchanged.
            if (code < 0x20) 
            {
                // The flag records that the previous character was special, so a run collapses to
                // one stub: "a\r\nb" with '_' gives "a_b". The output never exceeds the input
                // length, so the array is large enough.
                if (! flag)
                    c[n++] = stub;
                flag = true;
            } 
            else 
            {
                c[n++] = (char) code;
                flag = false;
            }
        }
        return new String (c, 0, n);
    }
    
    public static String firstCharUp (String str)
    {
        if (isEmpty (str))
            return str;
        char[] chars = str.toCharArray();
        // The first character is upper-cased through a one-character string using the default
        // locale, and only the first char of that result is kept.
        chars[0] = String.valueOf(chars[0]).toUpperCase().charAt(0);
        return new String (chars);
    }
}

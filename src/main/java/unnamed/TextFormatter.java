package unnamed;

/**
 * Static helpers that fill '%s', '%d' and '%f' placeholders in order. formatOne, formatTwo and
 * formatThree only wrap their arguments in an array for formatArgs.
 */
public class TextFormatter
{

    /**
     * Formats a string that contains a single placeholder.
     */
    public static String formatOne(String format, Object object1)
    {
        Object[] objects = new Object[1];
        objects[0] = object1;
        return formatArgs(format, objects);
    }

    /**
     * Formats a string that contains two placeholders.
     */
    public static String formatTwo(String format, Object object1, Object object2)
    {
        Object[] objects = new Object[2];
        objects[0] = object1;
        objects[1] = object2;
        return formatArgs(format, objects);
    }

    /**
     * Formats a string that contains three placeholders.
     */
    public static String formatThree(String format, Object object1, Object object2, Object object3)
    {
        Object[] objects = new Object[3];
        objects[0] = object1;
        objects[1] = object2;
        objects[2] = object3;
        return formatArgs(format, objects);
    }

    /**
     * Formats a string by replacing '%s', '%d' and '%f' placeholders with the
     * given arguments, and '%%' with a literal percent character. In case the
     * string contains more placeholders than the given arguments, the
     * remaining placeholders are kept as they are.
     */
    public static String formatArgs(String format, Object[] arguments)
    {
        // A null format gives null back, not an empty string. The arguments array must not be null
        // once the format holds a '%' followed by a type that is not '%'.
        if (format == null)
        {
            return null;
        }

        StringBuffer buffer = new StringBuffer();

        // The argument counter moves only when a placeholder takes a value, so "%% %s" uses
        // arguments[0] for the %s.
        for (int index = 0, argument = 0; index < format.length();)
        {
            // Is this a placeholder?
            char c = format.charAt(index);
            // A '%' that is the last character has no type after it and is copied as it is.
            if (c == '%' &&
                index + 1 < format.length())
            {
                // The next character should be the placeholder type.
                char type = format.charAt(index + 1);

                if (type == '%')
                {
                    // Append a literal percent character.
                    buffer.append('%');

                    // Skip both percent characters.
                    index += 2;
                }
                else if (argument < arguments.length)
                {
                    // Get the next argument.
                    Object object = arguments[argument++];

                    // Append the corresponding value to the output.
                    switch (type)
                    {
                        case 's':

                            buffer.append(object != null ?
                                object.toString() :
                                "null");

                            // Skip the type character.
                            index += 2;
                            break;

                        // A null argument here reaches object.toString() and throws. Only '%s'
                        // prints "null".
                        case 'f':

                            // Doubles are narrowed to float before rounding, so large or very
                            // precise values lose digits. For example, 3.14159 becomes "3.14".
                            if (object instanceof Float)
                                buffer.append(formatFixed(((Float)object).floatValue(),2));
                            else if (object instanceof Double)
                                buffer.append(formatFixed((float)((Double)object).doubleValue(),2));
                            else
                                buffer.append(object.toString());

                            // Skip the type character.
                            index += 2;
                            break;

                        case 'd':

                            if (object instanceof Integer)
                                buffer.append(((Integer)object).intValue());
                            else if (object instanceof Long)
                                buffer.append(((Long)object).longValue());
                            else
                                buffer.append(object.toString());

                            // Skip the type character.
                            index += 2;
                            break;

                        // The unknown type character is not skipped, so on the next pass it is
                        // copied as a literal. "%x" with one argument gives "%x" and uses up that
                        // argument.
                        default:

                            // Unknown type: keep the percent character. The
                            // argument is used up anyway.
                            buffer.append(c);
                            index++;
                            break;
                    }
                }
                else
                {
                    // No arguments left: keep the percent character.
                    buffer.append(c);
                    index++;
                }
            }
            else
            {
                // Append the literal character.
                buffer.append(c);

                // Continue with the next character.
                index++;
            }
        }

        String ret =  buffer.toString();
        return ret;
    }

    /**
     * Rounds half up by adding 0.5 before truncating. With two digits, 2.345 gives 234.5 + 0.5 =
     * 235, which prints as "2.35". Negative numbers are rounded by their magnitude and then given
     * a leading minus sign.
     */
    private static String formatFixed(float number, int fractionDigits)
    {
        int multiplier = 1;
        for (int i = 0; i < fractionDigits; i++)
            multiplier *= 10;
        boolean negative = number < 0;
        long rounded = (long)((negative ? -number : number) * multiplier + 0.5f);
        long intValue = rounded / multiplier;
        long fraction = rounded % multiplier;

        // Add an integer and a fraction.
        StringBuffer buffer = new StringBuffer();
        if (negative && rounded != 0)
            buffer.append('-');
        buffer.append(intValue);
        if (fractionDigits > 0)
        {
            buffer.append('.');
            String fractionString = String.valueOf(fraction);
            // Pads the fraction with leading zeros. A fraction of 5 with two digits prints as
            // ".05", not ".5".
            for (int i = fractionString.length(); i < fractionDigits; i++)
                buffer.append('0');
            buffer.append(fractionString);
        }
        return buffer.toString();
    }
}

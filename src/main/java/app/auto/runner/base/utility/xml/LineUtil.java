/*
 * Edits XML element text held as a plain string by working line by line. addline replaces each
 * line that contains a plain substring, not a regular expression. If no line matches, it inserts
 * the new text into the element instead. rmLine, getTagWord, getTagWordGraph, peraddSpaces and
 * getLine are helpers for cutting out, finding or indenting parts of that text. All matching uses
 * String.contains and indexOf.
 */
package app.auto.runner.base.utility.xml;

import android.text.TextUtils;

import app.auto.runner.base.framework.CrashHandler;

public class LineUtil {

    /**
     * remove the lines containing the target string
     */
    public static String rmLine(String tag, String contain, String replacement) {
        // Delegates to addline with an empty replacement, so each matching line becomes an indent
        // plus whatever closing bracket it held.
        return addline(tag, contain, "", "    ");
    }

    public static String addline(String tag, String regex, String replacement) {
        return addline(tag, regex, replacement, "");
    }

    public static String addline(String tag, String regex,
                                 String replacement, String headspace) {
        boolean singletag;
        // Any string contains "", so the early return applies only when a non-empty replacement is
        // already present.
        if (tag.contains(replacement)) {
            if (!replacement.equalsIgnoreCase("")) {
                // already has this element
                return tag;
            }

        }
        String tb = tag;

        singletag = tag.contains("/>");

        String output = "";
        boolean added = false;
        String[] jj = tag.split("\n");
        for (String line : jj) {

            // With an empty regex, no line is copied to output and added stays false. The call
            // then falls through to the insertion branch, which means an empty regex inserts the
            // text rather than replacing it.
            if (!regex.equals(""))
                if (line.contains(regex)) {
                    if (line.endsWith("\n") || replacement.startsWith("\n"))
                        output = output + replacement;
                    else {
                        output = output + "\n" + headspace + replacement;
                    }


                    // Keeps the text from the first "/>" or ">" so replacing or removing a tag's
                    // last attribute line doesn't lose its closing bracket.
                    if (line.contains(">")) {
                        String tail = line.substring(line.indexOf(line.contains("/>") ? "/>" : ">"));
                        output = output + tail;
                    }
                    added = true;
                } else
                    output = output + "\n" + line;
        }// for
        if (output.startsWith("\n")) {
            output = output.substring(1);
        }


        // A self-closing element gets the text before every "/>". Any other element gets it right
        // after "<" plus the name of its last closing tag. Exceptions are shown through
        // CrashHandler.errorDialog, and output stays as the line-based result.
        if (!added) {
            if (singletag) {
                output = tb.replace("/>", "\n" + replacement + "\n/>");
            } else {
                // insert right after the opening tag word, e.g. <EditText
                try {

                    String tgwd = getTagWord(tb);
                    output = tb.replace("<" + tgwd, "<" + tgwd + "\n    "
                            + replacement);

                    // put adjacent tags on separate lines
                    output = output.replace("><", ">\n<");
                } catch (Exception e) {
                    CrashHandler.errorDialog(e.getCause() + "\n" + e.getMessage());
                }

            }

        }
        // Collapses blank lines and halves each pair of spaces, so a four-space indent ends up as
        // two.
        output = output.replaceAll("\n\n+", "\n")
                .replaceAll("  ", " ");
        return output;
    }

    public static String getTagWordGraph(String tag, String tagword) {
        int ix = tag.indexOf("<" + tagword);
        if (ix == -1) {
            return "";
        }
        int ixend = tag.indexOf("</" + tagword + ">", ix);
        // The end index adds 3 for "</" and ">". For "Button", the closing tag "</Button>" is 6+3
        // = 9 characters long.
        return tag.substring(ix, tagword.length() + ixend + 3);
    }

    public static String getTagWord(String tag) {
        int ix = tag.lastIndexOf("</");
        int ixend = tag.indexOf(">", ix);
        // Takes the name between the last "</" and the next ">". For "...</EditText>" this gives
        // "EditText".
        return tag.substring(ix + 2, ixend);
    }

    private static String spaces;

    public static String peraddSpaces(String replace) {
        String[] ls = replace.split("\n");
        String rt = "";
        for (String l : ls) {
            spaces = "\n    ";
            rt = rt + spaces + l;
        }
        // The field is set inside the loop before it is used here. The loop always runs because
        // split returns at least one element. For "a\nb" the result is "a\n    b".
        return rt.substring(spaces.length());
    }

    /**
     * Returns the first line containing the substring, or "" when the substring is absent or
     * empty.
     */
    public static String getLine(String tag, String regex) {
        if (tag.contains(regex)) {
            if (TextUtils.isEmpty(regex))
                return "";
        } else {
            return "";
        }
        String words = "";
        for (String l : tag.split("\n")) {
            if (l.contains(regex)) {
                words = l;
                break;
            }
        }
        return words;

    }
}

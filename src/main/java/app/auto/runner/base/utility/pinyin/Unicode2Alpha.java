/*
 * Builds an initials string one char at a time, asking pinyin4j for each character's pinyin with
 * the output format held in PinyinHelper.hanyuPinyinOutputFormat.
 */
package app.auto.runner.base.utility.pinyin;

import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * The initials of a text: each Chinese character becomes the first letter of its pinyin, any
 * other character stays as it is.
 */
public class Unicode2Alpha {
    public static String toAlpha(String text) {
        StringBuilder alpha = new StringBuilder();
        for (char c : text.toCharArray()) {
            String pinyin = String.valueOf(c);
            try {
                pinyin = net.sourceforge.pinyin4j.PinyinHelper.toHanyuPinyinString(pinyin, PinyinHelper.hanyuPinyinOutputFormat, "");
            } catch (BadHanyuPinyinOutputFormatCombination e) {
                e.printStackTrace();
            }
            // An empty result keeps the character itself. If the format is rejected, pinyin still
            // holds the one-char string made from c, so its first char is c as well.
            alpha.append(pinyin.isEmpty() ? c : pinyin.charAt(0));
        }
        return alpha.toString();
    }
}

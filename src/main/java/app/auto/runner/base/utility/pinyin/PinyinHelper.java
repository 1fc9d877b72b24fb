/*
 * Converts Chinese text to lowercase, toneless pinyin through the pinyin4j library, with 'v'
 * written for ü. Both methods share one output format that is configured once in the static block.
 * transfer builds a searchable key per character and appends a second form from Unicode2Alpha when
 * the two differ. rawTransfer returns the plain joined pinyin.
 */
package app.auto.runner.base.utility.pinyin;

import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

public class PinyinHelper {



    /**
     * Shared by both methods and set up before either can run, so every conversion uses the same
     * case, ü and tone settings.
     */
    static HanyuPinyinOutputFormat hanyuPinyinOutputFormat;


    static {
        hanyuPinyinOutputFormat = new HanyuPinyinOutputFormat();
        hanyuPinyinOutputFormat.getCaseType();
        hanyuPinyinOutputFormat.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        hanyuPinyinOutputFormat.getVCharType();
        hanyuPinyinOutputFormat.setVCharType(HanyuPinyinVCharType.WITH_V);
        hanyuPinyinOutputFormat.getToneType();
        hanyuPinyinOutputFormat.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
    }

    /**
     * 汉字转换拼音
     */
    public static String transfer(String name) {
        boolean isHead = true;
        String outpname = "";
        for (int i = 0; i < name.length(); i++) {

            String ch = new Character(name.charAt(i)).toString();

            String tranlated = "";
            try {
                tranlated = net.sourceforge.pinyin4j.PinyinHelper.toHanyuPinyinString(
                        ch, hanyuPinyinOutputFormat, "");
            } catch (BadHanyuPinyinOutputFormatCombination e) {
                e.printStackTrace();
            }
            // A result that differs from the character marks it as converted. For "张三", the first
            // character gives "*zhang*张", and its first letter is then put in front to make
            // "z*zhang*张". "三" gives "*san*三", so the loop result is "z*zhang*张*san*三".
            if (!ch.equals(tranlated)) {
                tranlated = "*" + tranlated + "*" + ch;
                if (isHead)
                    tranlated = tranlated.substring(1, 2) + tranlated;
            }
            isHead = false;
            outpname = outpname + tranlated;
        }
        String headSpell = Unicode2Alpha.toAlpha(name);
        if (!headSpell.equals(outpname))
            outpname = outpname + "|" + Unicode2Alpha.toAlpha(name);
        return outpname;

    }

    /**
     * Converts the whole string in one call with no separators or markers, and returns "" if the
     * format combination is rejected.
     */
    public static String rawTransfer(String name) {
        String outpname = "";
        try {
            outpname = net.sourceforge.pinyin4j.PinyinHelper.toHanyuPinyinString(
                    name, hanyuPinyinOutputFormat, "");
        } catch (BadHanyuPinyinOutputFormatCombination e) {
            e.printStackTrace();
        }
        return outpname;
    }
}

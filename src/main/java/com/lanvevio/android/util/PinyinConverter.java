/*
 * Turns a string into lowercase, toneless pinyin. Each character in U+4E00–U+9FA5 is replaced by
 * the first reading pinyin4j lists for it, and every other character is lowercased and kept. For
 * example, "  Ab中 " trims to "Ab中" and becomes "abzhong".
 */
package com.lanvevio.android.util;

import android.text.TextUtils;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

public class PinyinConverter {

    /**
     * 将字符串中的汉字转为拼音，其余字符转为小写
     */
    public static String toPinyin(String input) {
        // Null or empty input returns null, not an empty string.
        if (TextUtils.isEmpty(input)) return null;
        //HanyuPinyinOutputFormat对象为输出拼音设置格式
        HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
        //配置输出格式
        format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        // WITH_V writes ü as v, so 绿 gives "lv".
        format.setVCharType(HanyuPinyinVCharType.WITH_V);

        char[] inputs = input.trim().toCharArray();
        String output = "";

        try {
            for (int i = 0; i < inputs.length; i++) {
                //matches() 方法是一次性匹配的整个字符串的全部字符，
                //只有整个字符串与正则表达式相匹配才返回true。
                //这里用于判断单个字符是否为汉字
                if ((java.lang.Character.toString(inputs[i])).matches("[\\u4E00-\\u9FA5]+")) {
                    //返回该汉字的拼音数组，取第一个读音
                    String[] temp = PinyinHelper.toHanyuPinyinStringArray(inputs[i], format);
                    // A null array, meaning no reading was found, drops the character from the
                    // output.
                    if (temp != null)
                        output += temp[0].toLowerCase();
                } else
                    output += java.lang.Character.toString(inputs[i]).toLowerCase();
            }
        } catch (BadHanyuPinyinOutputFormatCombination badHanyuPinyinOutputFormatCombination) {
            // On a format error, the text converted so far is returned.
            badHanyuPinyinOutputFormatCombination.printStackTrace();
        }
        return output;
    }
}

/*
 * Static string helpers: emptiness checks, number and timestamp formatting, character and format
 * validators, whole-file read and write, ID masking and bold suffix spans. The methods share no
 * state and can be called in any order. Several validators call methods on their argument
 * directly, so callers must pass non-null strings to them.
 */
package com.lanvevio.android.util;

import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.StyleSpan;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.StringReader;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtils2 {
    static String charset = "iso8890-1";

    public static boolean isEmpty(String str) {
        // Null, whitespace-only text and the word "null" after trimming all count as empty.
        return str == null || "".equals(str.trim()) || "null".equals(str.trim());
    }

    public static boolean isNotEmpty(String str) {
        // This is not the negation of isEmpty, because it does not trim: " " and " null" count as
        // not empty here.
        return (str == null || "".equals(str) || "null".equals(str)) ? false : true;
    }

    public static String formatTimestamp(long timestamp) {
        // Formats in the device's default time zone; with UTC, 0 gives "19700101000000".
        return new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(timestamp));
    }

    public static String formatNumber(long number) {
        // %f always prints six decimals: 42 becomes "42.000000" in a locale with a dot decimal
        // separator.
        return String.format("%f", new Double(number));
    }

    /**
     * An empty string returns true, since the loop has no character to reject; null returns false.
     */
    public static boolean isLetters(String letters) {
        boolean result = false;
        if (letters != null) {
            int len = letters.length();
            int i = 0;
            while (i < len) {
                if (!isAsciiLetter(letters.charAt(i))) {
                    return result;
                }
                i++;
            }
            result = true;
        }
        return result;
    }

    public static boolean isAsciiLetter(char ce) {
        return isAsciiLetter((int) ce);
    }

    public static boolean isAsciiLetter(int ce) {
        // 65–90 and 97–122 are the ASCII codes for 'A'–'Z' and 'a'–'z', so accented and other
        // letters are rejected.
        return (65 <= ce && ce <= 90) || (97 <= ce && ce <= 122);
    }

    public static boolean isMobilePhone(String phone) {
        if (isEmpty(phone)) {
            return false;
        }
        // matches() needs the whole string to fit: a 1 followed by exactly ten digits, eleven in
        // all, with no spaces or prefix.
        return Pattern.compile("1[0-9]{10}").matcher(phone).matches();
    }

    // both times are in seconds and shifted back by eight hours (28800 s) before comparing
    public static boolean isPastDeadline(long expireTime, long offset) {
        long offsetMillis = (offset - 28800L) * 1000L;
        if (new Date().getTime() > (expireTime - 28800L) * 1000L) {
            return true;
        }
        return false;
    }

    public static String formatPrice(String price) {
        String result = "";
        // Null, "" and "null" all give an empty string.
        if (!isNotEmpty(price)) {
            return result;
        }
        double value = 0.0d;
        DecimalFormat decimalFormat = null;
        try {
            decimalFormat = new DecimalFormat("#0.00");
            // Unparsable text leaves value at 0.0, so "abc" formats as "0.00".
            value = Double.parseDouble(price);
        } catch (Exception e) {
        }
        // "#0.00" always shows two decimals and no grouping: "1234.5" gives "1234.50".
        return decimalFormat.format(value);
    }

    public static String formatPrice(double price) {
        DecimalFormat decimalFormat = null;
        try {
            decimalFormat = new DecimalFormat("#0.00");
        } catch (Exception e) {
        }
        return decimalFormat.format(price);
    }

    /**
     * Creates any missing parent directories, then copies input in 1024-char chunks. FileWriter
     * replaces an existing file's content. An IOException gives false.
     */
    public static boolean writeStringToFile(String input, String path) {
        boolean success;
        BufferedReader br = null;
        try {
            File file = new File(path);
            if (!file.getParentFile().exists()) {
                file.getParentFile().mkdirs();
            }
            br = new BufferedReader(new StringReader(input));
            BufferedWriter bw = new BufferedWriter(new FileWriter(file));
            char[] tmp = new char[1024];
            while (true) {
                int len = br.read(tmp);
                if (len == -1) {
                    break;
                }
                bw.write(tmp, 0, len);
            }
            bw.flush();
            br.close();
            bw.close();
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            success = true;
        } catch (IOException e2) {
            e2.printStackTrace();
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e3) {
                    e3.printStackTrace();
                }
            }
            success = false;
        } catch (Throwable th) {
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e4) {
                    e4.printStackTrace();
                }
            }
            throw th;
        }
        return success;
    }

    /**
     * Reads every byte and then decodes them with the platform default charset through
     * ByteArrayOutputStream.toString(). A missing or unreadable file yields an empty string
     * instead of an exception.
     */
    public static String readFileToString(String path) {
        FileInputStream is = null;
        StringBuffer responseBody = new StringBuffer();
        byte[] byteBuffer = new byte[8192];
        try {
            is = new FileInputStream(path);
            int len;
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            while ((len = is.read(byteBuffer)) != -1) {
                bytes.write(byteBuffer, 0, len);
            }
            responseBody.append(bytes.toString());
            is.close();
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        } catch (FileNotFoundException e2) {
            e2.printStackTrace();
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e3) {
                    e3.printStackTrace();
                }
            }
        } catch (IOException e4) {
            e4.printStackTrace();
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e5) {
                    e5.printStackTrace();
                }
            }
        } catch (Throwable th) {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e6) {
                    e6.printStackTrace();
                }
            }
            throw th;
        }
        return responseBody.toString();
    }

    public static boolean isValidEmail(String email) {
        return email.matches("^[a-zA-Z0-9!#$%&'*+/=?^_`{|}~-]+(?:\\.[a-zA-Z0-9!#$%&'*+/=?^_`{|}~-]+)*@(?:[a-zA-Z0-9](?:[a-zA-Z0-9-]*[a-zA-Z0-9])?\\.)+[a-zA-Z0-9](?:[a-zA-Z0-9-]*[a-zA-Z0-9])?");
    }

    /**
     * Three passes strip characters: first the listed symbol set, then filesystem-reserved
     * characters and whitespace, then any printable ASCII character that is not a letter or digit.
     * "my file_1.txt" becomes "my file1.txt", then "myfile1.txt", then "myfile1txt". Non-ASCII
     * characters outside the first set survive.
     */
    public static String sanitizeFileName(String filename) {
        String destPath = new String(filename);
        String leftStr = "[~\uffe5#&*<>\u300a\u300b{}\u3010\u3011^@/\uffe1\u00a4\uffe5\u00a5|\u00a7\u00a8\u300c\u300d\u300e\u300f\uffe0\uffe2\uffe3@#\uffe5&*\u2014\u2014+|\u300a\u300b$_\u20ac]";
        Matcher m = Pattern.compile(leftStr).matcher(destPath);
        destPath = m.replaceAll("").trim();
        destPath = Pattern.compile("[/\\:*?<>|\"\\s]").matcher(destPath).replaceAll("").trim();
        return Pattern.compile("(?=[\\x21-\\x7e]+)[^A-Za-z0-9]").matcher(destPath).replaceAll("").trim();
    }

    public static boolean isIdCardNumber(String idCardNum) {
        // Only the length is checked, not the content, so any 15- or 18-character string passes.
        if (15 == idCardNum.length() || 18 == idCardNum.length()) {
            return true;
        }
        return false;
    }

    public static boolean isChineseOrLetters(String str) {
        // Needs at least one character; digits, spaces and punctuation fail.
        return str.matches("^[a-zA-Z\u4e00-\u9fa5]+$");
    }

    public static boolean hasIllegalChars(String vStr) {
        // One matcher is reused and reset for each character. The method returns true as soon as
        // any single character falls outside the allowed class; an empty string returns false.
        Matcher m = Pattern.compile("[0-9a-zA-Z\\u4e00-\\u9fa5`~!#$@%^&*()=|{}':;',\\[\\].<>/?~\uff01#\uffe5\u2026\u2026&*\uff08\uff09\u2014_|{}\u3010\u3011\u2018\uff1b\uff1a\u201d\u201c'\u3002\uff0c\u3001\uff1f\"\\-\\+ \\\\]").matcher("");
        for (char vChar : vStr.toCharArray()) {
            m.reset("" + vChar);
            if (!m.matches()) {
                return true;
            }
        }
        return false;
    }

    public static String extractDigits(String vStr) {
        // Keeps only the ASCII digits 0–9: "a1-b2 3" becomes "123".
        return Pattern.compile("[^0-9]").matcher(vStr).replaceAll("").trim();
    }

    public static String maskIdNumber(String idStr) {
        StringBuilder sBuild = new StringBuilder(idStr);
        if (idStr.length() == 15) {
            // Keeps the first 3 and last 4 characters and replaces the middle with an equal run of
            // asterisks, 8 for length 15 and 11 for length 18, so the length is kept. Any other
            // length comes back unchanged.
            sBuild.replace(3, idStr.length() - 4, "********");
        } else if (idStr.length() == 18) {
            sBuild.replace(3, idStr.length() - 4, "***********");
        }
        return sBuild.toString();
    }

    public static SpannableString buildHighlightedText(String text, String suffix) {
        if (text == null) {
            text = "";
        }
        int length = text.length();
        if (!TextUtils.isEmpty(suffix)) {
            // The bold span covers the added space and the suffix: "Total" with suffix "9" gives
            // "Total 9", bold from index 5 to 7.
            SpannableString spanString = new SpannableString(text + " " + suffix);
            spanString.setSpan(new StyleSpan(Typeface.BOLD), length, spanString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            return spanString;
        }
        return new SpannableString(text);
    }
}

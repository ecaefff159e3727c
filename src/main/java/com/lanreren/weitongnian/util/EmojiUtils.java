package com.lanreren.weitongnian.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.text.Spannable;
import android.text.SpannableString;

import com.lanreren.weitongnian.view.EmojiImageSpan;

import java.lang.reflect.Field;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EmojiUtils {

    /**
     * Shrinks both sides to 65%, so a 100x100 icon becomes 65x65.
     */
    private static Bitmap scaleBitmap(Bitmap bitmap) {
        Matrix matrix = new Matrix();
        matrix.postScale(0.65f, 0.65f); //长和宽放大缩小的比例
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * A matched name with no drawable field stays plain text; any other failure stops processing.
     * Spans already set stay on the returned text.
     */
    public static SpannableString buildEmojiText(Context context, String orig, String regexp) {
        SpannableString spannableString = new SpannableString(orig);
        Pattern pattern = Pattern.compile(regexp, Pattern.CASE_INSENSITIVE);
        try {
            applyEmojiSpans(context, spannableString, pattern, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return spannableString;
    }

    public static void applyEmojiSpans(Context context, SpannableString spannable, Pattern pattern, int start)
            throws IllegalAccessException, NoSuchFieldException {
        // Each call rescans from the start and skips matches that begin before start. It places
        // one span, recurses past that span's end, then breaks, so the recursion depth equals the
        // number of emoji matched.
        Matcher matcher = pattern.matcher(spannable);
        while (matcher.find()) {
            String emojiName = matcher.group();
            if (matcher.start() < start) {
                continue;
            }
            int id = 0;
            // The first and last characters of the match are stripped. A match shorter than two
            // characters throws and ends the whole pass; one with no such field stays plain text.
            Class<com.lanreren.common.DrawableIds> res = com.lanreren.common.DrawableIds.class;
            // the emoji name between its delimiters is the name of a drawable id field
            Field field;
            try {
                field = res.getDeclaredField(emojiName.substring(1, emojiName.length() - 1));
            } catch (NoSuchFieldException e) {
                continue;
            }
            id = Integer.parseInt(field.get(null).toString());
            // A field holding 0 counts as no image, and the match is left as plain text.
            if (id == 0) {
                continue;
            }
            Bitmap srcBmp = BitmapFactory.decodeResource(context.getResources(), id);
            Bitmap bmpScaled = scaleBitmap(srcBmp);
            EmojiImageSpan span = new EmojiImageSpan(context, bmpScaled);
            int emojiStart = matcher.start();
            int emojiEnd = emojiStart + emojiName.length();
            // With INCLUSIVE_EXCLUSIVE, text inserted at the emoji's start joins the span, and
            // text inserted at its end does not.
            spannable.setSpan(span, matcher.start(), emojiEnd, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            // 这里进行递归的目的是解决一个输入框输入的文字中有多个emoji的情况
            if (emojiEnd < spannable.length()) {
                applyEmojiSpans(context, spannable, pattern, emojiEnd);
            }
            break;
        }
    }

}

/*
 * Stand-in for svg-android's SVGParser, which no package registry serves. Only the call the app
 * makes is here; the SVG itself is parsed and drawn by the com.caverock:androidsvg package.
 */
package com.larvalabs.svgandroid;

import android.content.res.Resources;

import com.caverock.androidsvg.SVGParseException;

import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SVGParser {

    /**
     * Reads the raw SVG resId and draws each fill of searchColor's RGB in replaceColor's RGB. The
     * alpha byte of replaceColor is the fill's opacity, except that 0 means opaque.
     */
    public static SVG getSVGFromResource(Resources resources, int resId, int searchColor, int replaceColor) {
        String text;
        try (InputStream in = resources.openRawResource(resId);
             Scanner scanner = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
            text = scanner.hasNext() ? scanner.next() : "";
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        String color = String.format(Locale.US, "#%06X", replaceColor & 0xFFFFFF);
        int alpha = replaceColor >>> 24;
        String opacity = String.valueOf(alpha == 0 ? 1f : alpha / 255f);
        String search = Pattern.quote(String.format(Locale.US, "#%06X", searchColor & 0xFFFFFF));
        text = text.replaceAll("(?i)fill=\"" + search + "\"",
                Matcher.quoteReplacement("fill=\"" + color + "\" fill-opacity=\"" + opacity + "\""));
        text = text.replaceAll("(?i)fill:\\s*" + search,
                Matcher.quoteReplacement("fill:" + color + ";fill-opacity:" + opacity));
        try {
            return new SVG(com.caverock.androidsvg.SVG.getFromString(text));
        } catch (SVGParseException e) {
            throw new RuntimeException(e);
        }
    }
}

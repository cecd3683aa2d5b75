package com.dorvidex.customclass;

import android.text.Editable;
import android.text.Html;

import org.xml.sax.XMLReader;

import java.util.ArrayList;
import java.util.Locale;

/**
 * The list tags Html.fromHtml leaves out: "• " before each ul item, "1. ", "2. " ... before each
 * ol item, each item on its own line.
 */
public class HTMLTagHandler implements Html.TagHandler {

    // One entry per open list: 0 for ul, else the number of the next ol item
    private final ArrayList<Integer> lists = new ArrayList<Integer>();

    @Override
    public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
        // Lowercasing with Locale.US keeps "LI" from becoming a dotless-i tag on Turkish devices.
        tag = tag.toLowerCase(Locale.US);
        if (tag.equals("ul") || tag.equals("ol")) {
            if (opening) {
                lists.add(tag.equals("ol") ? 1 : 0);
            } else if (!lists.isEmpty()) {
                lists.remove(lists.size() - 1);
            }
            newLine(output);
        } else if (tag.equals("li")) {
            newLine(output);
            if (opening) {
                int last = lists.size() - 1;
                // An li outside any list gets a bullet.
                int number = last < 0 ? 0 : lists.get(last);
                if (number == 0) {
                    output.append("• ");
                } else {
                    output.append(number + ". ");
                    // After "2. " the entry becomes 3, for the next item.
                    lists.set(last, number + 1);
                }
            }
        }
    }

    /**
     * Never starts the text with a newline and never doubles one, so nested tags don't leave blank
     * lines.
     */
    private static void newLine(Editable output) {
        if (output.length() > 0 && output.charAt(output.length() - 1) != '\n') {
            output.append('\n');
        }
    }
}

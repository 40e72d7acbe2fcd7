/*
 * Filters apps by a keypad-digit query and sorts the results. search picks a key map, drops query
 * characters that aren't keys, and expands the rest into every letter combination. Each
 * combination is tested against each app's t9Name. A matching app is added to searchItems once and
 * keeps the last combination that matched it in t9Query.
 */
package net.calvivik.appswitch.search;

import android.content.Context;
import android.preference.PreferenceManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.calvivik.appswitch.realm.AppItem;
import net.calvivik.appswitch.realm.ShortcutStore;

/**
 * T9 search over app names, mapping keypad digits to their letters.
 */
public final class T9Search {

    /**
     * Raw maps keyed by Character. Each value starts with the digit itself, so combinations also
     * include plain digits. Cyrillic values separate the two alphabets with a newline, which
     * buildCombinations strips.
     */
    public static final Map cyrillicKeys = new HashMap<>();
    public static final Map alphaKeys = new HashMap<>();
    static {
        alphaKeys.put('1', "10+*#");
        alphaKeys.put('2', "2abc");
        alphaKeys.put('3', "3def");
        alphaKeys.put('4', "4ghi");
        alphaKeys.put('5', "5jkl");
        alphaKeys.put('6', "6mno");
        alphaKeys.put('7', "7pqrs");
        alphaKeys.put('8', "8tuv");
        alphaKeys.put('9', "9xywz");

        cyrillicKeys.put('1', "10+*#");
        cyrillicKeys.put('2', "2абвг\nabc");
        cyrillicKeys.put('3', "3дежз\ndef");
        cyrillicKeys.put('4', "4ийкл\nghi");
        cyrillicKeys.put('5', "5мноп\njkl");
        cyrillicKeys.put('6', "6рсту\nmno");
        cyrillicKeys.put('7', "7фхцч\npqrs");
        cyrillicKeys.put('8', "8шщъы\ntuv");
        cyrillicKeys.put('9', "9ьэюя\nxywz");
    }

    public static void search(Context context, final String query, final List<AppItem> apps, List<AppItem> searchItems) {
        String t9Lang = PreferenceManager.getDefaultSharedPreferences(context).getString("t9_lang", "alpha");

        final Map keysToUse;
        // Cyrillic keys are used only when the locale's own display name starts with a character
        // in U+0400–U+04FF and the t9_lang preference isn't "alpha".
        char firstChar = Locale.getDefault().getDisplayName(Locale.getDefault()).charAt(0);
        boolean cyrillic = firstChar >= '\u0400' && firstChar <= '\u04FF';
        if (cyrillic && !"alpha".equals(t9Lang)) keysToUse = cyrillicKeys;
        else keysToUse = alphaKeys;

        StringBuilder filteredStringBuilder = new StringBuilder();
        // Only '1' to '9' are keys, so "2 0a3" filters to "23". A query with no keys leaves one
        // empty combination, which matches every app except EMPTY_APP.
        for (char queryChar : query.toCharArray()) {
            if (keysToUse.containsKey(queryChar)) {
                filteredStringBuilder.append(queryChar);
            }
        }
        String filteredString = filteredStringBuilder.toString();
        HashSet<AppItem> found = new HashSet<>();

        // The number of combinations is the product of the value lengths: "23" gives 4 × 4 = 16
        // combinations with the alpha map.
        ArrayList<String> combos = buildCombinations(keysToUse, filteredString);

        for (String combo : combos) {
            for (AppItem appItem : apps) {
                // Apps not yet matched have t9Query and sortKey cleared on every pass.
                if (!found.contains(appItem)) {
                    appItem.t9Query = null;
                    appItem.sortKey = null;
                }

                // A one-character combination must be a prefix of t9Name, except "#", which may
                // appear anywhere, as may any longer combination.
                if (appItem != ShortcutStore.EMPTY_APP
                    && ((combo.length() < 2 && appItem.t9Name.startsWith(combo)) // single letter matches must be start of word
                    || (("#".equals(combo) || combo.length() >= 2) && appItem.t9Name.contains(combo)))) { // 2+ letter matches may be mid word
                    if (!found.contains(appItem)) {
                        searchItems.add(appItem);
                        found.add(appItem);
                    }
                    appItem.t9Query = combo;
                }
            }
        }

        // Sorts the whole list by AppItem's natural order, including any items the caller had
        // already added.
        Collections.sort(searchItems);
    }

    /**
     * Each round appends every character of the next digit's value to each earlier word, so "23"
     * yields "23", "2d", … "c3", … "cf".
     */
    private static ArrayList<String> buildCombinations(Map keysToUse, String keyPresses) {
        ArrayList<String> combos = new ArrayList<>();
        ArrayList<String> updatedPerms = new ArrayList<>();
        combos.add("");

        for (int i = 0; i < keyPresses.length(); i++) {
            for (String word : combos) {
                char digit = keyPresses.charAt(i);
                String chars = (String) keysToUse.get(digit);
                chars = chars.replace("\n", "");
                if (chars != null) {
                    for (int c = 0; c < chars.length(); c++) {
                        final char letter = chars.charAt(c);
                        String t9word = word + letter;
                        updatedPerms.add(t9word);
                    }
                }
            }
            combos = updatedPerms;
            updatedPerms = new ArrayList<>();
        }
        return combos;
    }

}

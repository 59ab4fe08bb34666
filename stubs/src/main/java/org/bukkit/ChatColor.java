// Stand-in for the Bukkit API (not the real one): only what OPLeaker calls, written from its callers.
package org.bukkit;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Minecraft's colour and format codes; each prints as the section sign followed by its code. */
public enum ChatColor {
    BLACK('0'), DARK_BLUE('1'), DARK_GREEN('2'), DARK_AQUA('3'), DARK_RED('4'), DARK_PURPLE('5'),
    GOLD('6'), GRAY('7'), DARK_GRAY('8'), BLUE('9'), GREEN('a'), AQUA('b'), RED('c'),
    LIGHT_PURPLE('d'), YELLOW('e'), WHITE('f'), MAGIC('k'), BOLD('l'), STRIKETHROUGH('m'),
    UNDERLINE('n'), ITALIC('o'), RESET('r');

    public static final char COLOR_CHAR = '\u00A7';
    /**
     * Unlike Bukkit, whose patterns also accept x, x is not a code here.
     */
    private static final String CODES = "[0-9a-fk-orA-FK-OR]";
    private static final Pattern CODE_PATTERN = Pattern.compile(COLOR_CHAR + CODES);

    private final char code;

    ChatColor(char code) {
        this.code = code;
    }

    @Override
    public String toString() {
        return new String(new char[] {COLOR_CHAR, code});
    }

    /** Turns altColorChar followed by a valid code into the section sign and that code. */
    public static String translateAlternateColorCodes(char altColorChar, String text) {
        Matcher matcher = Pattern.compile(Pattern.quote(String.valueOf(altColorChar)) + "(" + CODES + ")").matcher(text);
        return matcher.replaceAll(match -> COLOR_CHAR + match.group(1).toLowerCase());
    }

    /** Drops every section-sign code. */
    public static String stripColor(String text) {
        return text == null ? null : CODE_PATTERN.matcher(text).replaceAll("");
    }
}

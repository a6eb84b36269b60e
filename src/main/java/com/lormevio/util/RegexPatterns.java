/*
 * Keeps one precompiled pattern so the checks reuse it instead of compiling it each time.
 */
package com.lormevio.util;

import java.util.regex.Pattern;

/**
 * Patterns the input checks use. PATTERN is a mainland mobile number: 1, then 3 to 9, then nine
 * digits, and nothing else.
 */
public class RegexPatterns {
    public static final Pattern PATTERN = Pattern.compile("^1[3-9]\\d{9}$");
}

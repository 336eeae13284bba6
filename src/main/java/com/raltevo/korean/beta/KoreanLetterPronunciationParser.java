/*
 * Romanizes text letter by letter: init builds a character-to-romanization map from a string
 * resource, and citeString replaces each character with its mapping plus a space.
 */
package com.raltevo.korean.beta;

import android.content.Context;

import java.util.HashMap;

public class KoreanLetterPronunciationParser {

	HashMap<Character, String> hashMap;

	public void init(Context context) {
		hashMap = new HashMap<Character, String>();

		// The resource alternates Korean letters and their romanizations,
		// separated by whitespace.
		String[] pairs = context.getResources()
				.getString(R.string.korean_letter).split("\\s+");

		// Tokens alternate key then value, and korChecker flips on each token; only the first
		// character of a key token is used, and an odd token count leaves the last key unmapped.
		boolean korChecker = true;
		Character kor = null;
		
		for (String s : pairs) {
			if (korChecker) {
				kor = s.charAt(0);
			} else {
				hashMap.put(kor, s);
			}
			if (korChecker) {
				korChecker = false;
			} else {
				korChecker = true;
			}
		}

		// Put after the resource pairs, so these punctuation entries win over any of the same
		// keys.
		hashMap.put(' ', " ");
		hashMap.put('?', "?");
		hashMap.put('(', "(");
		hashMap.put(')', ")");
	}

	public String citeString(String korean) {
		char[] chars = korean.toCharArray();

		StringBuffer result = new StringBuffer();

		for (char c : chars) {

			String eng = hashMap.get(c);

			// Unmapped characters become an asterisk: one letter mapped to r followed by '!' gives
			// "r * ".
			if (eng == null) {
				result.append("* ");
			} else {
				result.append(eng);
				result.append(" ");
			}

		}

		return result.toString();
	}

}

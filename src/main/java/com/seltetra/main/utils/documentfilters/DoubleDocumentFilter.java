package com.seltetra.main.utils.documentfilters;

/**
 * Lets a text field hold only a decimal number (or nothing, or a lone "-" while a negative
 * number is typed, when negatives are allowed).
 */
public class DoubleDocumentFilter extends IntegerDocumentFilter {

	private final boolean allowNegative;

	public DoubleDocumentFilter(boolean allowNegative) {
		this.allowNegative = allowNegative;
	}

	@Override
	protected boolean isValid(String text) {
		// The whole text must match: "", "-", ".", "3." and ".5" pass, while "1.2.3" and "1e3" do
		// not.
		return text.matches(allowNegative ? "-?\\d*\\.?\\d*" : "\\d*\\.?\\d*");
	}

}

/*
 * Provides stateless yes/no checks for form input: email format through Commons Validator, phone
 * digit counts, and simple password and alphanumeric rules.
 */
package libs;

import org.apache.commons.validator.routines.EmailValidator;

public class FormChecker {

	public boolean checkEmail(String email) {
		EmailValidator ev = EmailValidator.getInstance();
		return ev.isValid(email);
	}
		
	public boolean checkPhone(String number) {
		// A 9-digit string such as 123456789 passes; 12345678 fails on length.
		if(isNumber(number) && number.length() == 9) return true;
		return false;
	}

	public boolean checkPhone(int number) {
		if(String.valueOf(number).length() == 9) return true;
		return false;
	}

	public boolean isNumber(String number) {
		// Accepts an optional leading minus followed by 1 to 9 digits, so 1234567890 fails.
		return number.matches("-?\\d{1,9}");
	}

	public boolean isStrongPassword(String pass) {
		// abc12 passes; abcde lacks a digit; ab1 is too short.
		if(pass.length() < 5 || !containsNumbersLetters(pass)) return false;
		else return true;
	}

	private boolean containsNumbersLetters(String s) {
		String number = ".*[0-9].*";
		String letter = ".*[a-zA-Z].*";
		return (s.matches(number) && s.matches(letter));
	}

	public boolean isAlpaNumeric(String s) {
		// The * quantifier allows zero characters, so an empty string returns true.
		String regex = "^[a-zA-Z0-9]*$";
		return s.matches(regex);
	}

}

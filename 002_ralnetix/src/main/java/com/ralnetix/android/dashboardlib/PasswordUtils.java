package com.ralnetix.android.dashboardlib;

import android.util.Log;

import com.ralnetix.android.common.crypt.HexUtilities;
import com.ralnetix.android.common.logutil.LogUtilCommon;
import com.ralnetix.android.common.utils.ExceptionUtilCommon;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

/**
 * Utility functions relating to dashboard password management.
 */
public final class PasswordUtils {
	/**
	 * Validates a new password. The new password must be the same as that
	 * entered in the confirm password field, and its length must be at least
	 * minPasswordLength.
	 * 
	 * @param newPassword
	 *            the new password.
	 * @param confirmPassword
	 *            the password entered in the confirm password field.
	 * @param minPasswordLength
	 *            the minimum required length.
	 * @return A PASSWORD_VALIDATION_RESULT value.
	 */
	public static PASSWORD_VALIDATION_RESULT validateNewPassword(
			String newPassword, String confirmPassword, int minPasswordLength) {
		if (newPassword.compareTo(confirmPassword) == 0) {
			if (newPassword.length() < minPasswordLength
					|| confirmPassword.length() < minPasswordLength)
				return PASSWORD_VALIDATION_RESULT.PASSWORD_NOT_LONG_ENOUGH;
			return PASSWORD_VALIDATION_RESULT.PASSWORD_OK;
		}

		return PASSWORD_VALIDATION_RESULT.PASSWORDS_DO_NOT_MATCH;

	}

	/**
	 * Checks a password against the password stored in the
	 * DashboardSettings.
	 * 
	 * @param inputPassword
	 *            The password to check against the stored password.
	 * 
	 *            The stored password may be either a salted hash or plain
	 *            text. When it matches as plain text, the input password is
	 *            saved again through the DashboardSettings.
	 * 
	 * @return true if the inputPassword matches either the password's hashed
	 *         value or the plain text value in the DashboardSettings.
	 */
	public static Boolean passwordMatchesStored(String inputPassword) {
		Boolean passwordIsOK = false;
		try {

			// Get stored password.
			String storedPassword = DashboardSettings.getInstance()
					.getPassword();

			// Check stored password against inputPassword.
			if (storedPassword != null) {
				if (verifyPassword(inputPassword, storedPassword))
					passwordIsOK = true;
				else {
					// The stored password may be plain text.
					if (storedPassword.compareTo(inputPassword) == 0) {
						// The storedPassword is plain text and matches the
						// inputPassword, so update the dashboard settings.
						DashboardSettings.getInstance().setPassword(
								inputPassword);
						passwordIsOK = true;
					}
				}
			}
		} catch (Exception e) {
			LogUtilCommon.getInstance().log(
					Log.ERROR,
					"PasswordUtils.passwordMatchesStoredPassword: exception caught: "
							+ ExceptionUtilCommon.getExceptionMessage(e));
		}

		return passwordIsOK;
	}

	/**
	 * Hashes the supplied password using a salt and returns the hex encoded
	 * string of the salt concatenated with the hashed result. The salt value is
	 * hex encoded and stored at offset 0 in the Hex encoded result, the result
	 * is hex encoded and stored just after a colon delimiter in the result.
	 * 
	 * @exception NoSuchAlgorithmException
	 *                if the MD5 digest is not available.
	 */
	public static String hashPassword(String supplied)
			throws NoSuchAlgorithmException {

		int MD5_BYTE_SIZE = 16;
		SecureRandom rand = new SecureRandom();
		byte salt[] = new byte[3 * MD5_BYTE_SIZE / 2];
		rand.nextBytes(salt);
		byte result[] = computeDigest(supplied.getBytes(), salt);

		String encodedResult = HexUtilities.EncodeBytesAsHexString(salt) + ":"
				+ HexUtilities.EncodeBytesAsHexString(result);

		return encodedResult;
	}

	/**
	 * Verifies a password.
	 * 
	 * @param supplied
	 *            the password to verify.
	 * @param stored
	 *            the stored value that contains the salt as well as the
	 *            actual hashed+salted password
	 * 
	 *            Returns true if the password matches the stored hashed
	 *            version, false if it doesn't.
	 * 
	 * @exception NoSuchAlgorithmException
	 */
	private static Boolean verifyPassword(String supplied, String stored)
			throws NoSuchAlgorithmException {
		String parts[] = stored.split(":");

		Boolean passwordMatches = false;
		// Without a colon the stored value is not 'salt:hash'.
		if (parts.length < 2) {
			return passwordMatches;
		}
		try {

			byte salt[] = HexUtilities.GetBytesFromHexString(parts[0]);
			byte hash[] = HexUtilities.GetBytesFromHexString(parts[1]);

			// Using our own implementation of array equals to avoid an attacker
			// timing the comparison
			byte computedHash[] = computeDigest(supplied.getBytes(), salt);

			int length_matched = (hash.length ^ computedHash.length);
			for (int i = 0; i < hash.length && i < computedHash.length; ++i) {
				length_matched |= hash[i] ^ computedHash[i];
			}

			if (length_matched == 0) {
				passwordMatches = true;
			}

		} catch (NumberFormatException exception) {

			// The stored password probably isn't the 'salt:hash' hex
			// strings, so leave it alone. The caller then compares it as
			// plain text.
		}

		return passwordMatches;
	}

	/**
	 * Compute digest of the password String
	 * 
	 * @param passwordBytes
	 *            the bytes that make up the password
	 * @param saltBytes
	 *            previously generated salt bytes
	 * @return the hashed result
	 */
	private static byte[] computeDigest(byte[] passwordBytes, byte[] saltBytes)
			throws NoSuchAlgorithmException {
		MessageDigest md = MessageDigest.getInstance("MD5");
		md.update(passwordBytes, 0, passwordBytes.length);
		md.update(saltBytes, 0, saltBytes.length);
		byte[] result = md.digest();
		return result;
	}

	/**
	 * Result values that describe the reason why validating a new password has
	 * passed or failed.
	 */
	public enum PASSWORD_VALIDATION_RESULT {
		/**
		 * The password is valid. Its length is at least the minimum required
		 * length, and it matches the confirmation password.
		 */
		PASSWORD_OK,

		/**
		 * The new password did not match the confirmation password.
		 */
		PASSWORDS_DO_NOT_MATCH,

		/**
		 * The new password is shorter than the minimum required length.
		 */
		PASSWORD_NOT_LONG_ENOUGH
	}

}

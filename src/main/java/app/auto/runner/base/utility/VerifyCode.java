/*
 * Generates six-digit codes from a shared SecureRandom, either as an int or appended directly
 * after the given mobile string.
 */
package app.auto.runner.base.utility;

import java.security.SecureRandom;

public class VerifyCode {

    private static final SecureRandom RANDOM = new SecureRandom();

    // six-digit code in the range 100000..999999
    public static String getVerifycode(String mobile) {
        return mobile + (100000 + RANDOM.nextInt(900000));
    }

    public static int getVerifycode() {
        return 100000 + RANDOM.nextInt(900000);
    }
}

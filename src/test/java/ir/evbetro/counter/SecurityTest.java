/*
 * Checks the three codes Security derives from the key kept in Preferences. withKey stores a key
 * and immediately runs one derivation, so the codes of two keys can be compared within a single
 * test.
 */
package ir.evbetro.counter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import ir.evbetro.counter.Globals.Preferences;
import ir.evbetro.counter.Globals.Security;

import java.util.function.Supplier;

import org.junit.Test;

/** The codes that Security derives from the stored key and today's date. */
public class SecurityTest extends AppTest {

    private static String withKey(String key, Supplier<String> code) {
        Preferences.setUserEncKey(key);
        return code.get();
    }

    @Test
    public void generateCode2SumsTheKeysNumbersAndCountsDigitlessPartsAs66666() {
        String code = withKey("4821-9932-1200", Security::GenerateCode2);

        assertTrue(code.matches("\\d{6}"));
        // 4821+9932+1200 = 15953, so the one-part key 15953 must give the same code and 15954 a
        // different one; likewise "x-y" counts as 66666+66666 = 133332.
        assertEquals(code, withKey("15953", Security::GenerateCode2));
        assertNotEquals(code, withKey("15954", Security::GenerateCode2));
        assertEquals(withKey("x-y", Security::GenerateCode2), withKey("133332", Security::GenerateCode2));
    }

    @Test
    public void generateCodeResetsTheSumAtADigitlessPartAndTakesShortKeys() {
        String code = withKey("400000-148859", Security::GenerateCode);

        assertTrue(code.matches("\\d{6}"));
        assertTrue(withKey("12", Security::GenerateCode).matches("\\d{6}"));
        assertEquals(code, withKey("123456-x-482193", Security::GenerateCode));
        assertNotEquals(code, withKey("123456-482193", Security::GenerateCode));
    }

    @Test
    public void temporaryPasswordIsSixHexDigitsOfTheKey() {
        String password = withKey("4821-9932", Security::GetTemporaryPassword);

        assertTrue(password.matches("[0-9A-F]{6}"));
        assertNotEquals(password, withKey("4821-9933", Security::GetTemporaryPassword));
    }
}

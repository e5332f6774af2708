/*
 * Derives short, date-dependent codes from the user's stored encryption key, and asks the server
 * to check the token. GetTemporaryPassword hashes a salted key, hashes that digest again together
 * with today's date, and keeps six characters. GenerateCode and GenerateCode2 sum the digit groups
 * of a dash-separated app token and of the key, mix in today's year, month and day, and keep the
 * last six digits of a product. Every code reads the current date in the device's default time
 * zone, so each one changes from day to day. CheckToken is independent of the codes: it calls the
 * API and toasts the result.
 */
package ir.evbetro.counter.Globals;

import android.util.Log;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.gson.Gson;

import ir.evbetro.counter.App.AppController;
import ir.evbetro.counter.Globals.Utilities.VolleyUtilities;
import ir.evbetro.counter.Models.Response_CheckToken;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

public class Security {
    private static boolean TokenIsActive;

    /**
     * Returns the MD5 digest of the string's bytes, taken in the platform default charset, as 32
     * uppercase hex characters. If MD5 is unavailable it returns an empty string.
     */
    private static String GetMD5(String pass) {
        MessageDigest md;

        try {
            md = MessageDigest.getInstance("MD5");
            md.update(pass.getBytes());
            byte byteData[] = md.digest();
            StringBuilder hexString = new StringBuilder();
            for (byte aByteData : byteData) {
                // Masking with 0xff maps a negative byte into 0 to 255, and the loop below pads to
                // two digits. For example, byte -1 becomes ff and byte 10 becomes a, padded to 0a.
                String hex = Integer.toHexString(0xff & aByteData);
                while (hex.length() < 2)
                    hex = "0" + hex;
                hexString.append(hex);
            }
            return hexString.toString().toUpperCase();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return "";
    }

    public static String GetTemporaryPassword()
    {
        // The first MD5 round hashes the salt plus the key. The second hashes that 32-character
        // uppercase digest followed by today's yyyy-MM-dd string.
        String pass = "YOUR_PASSWORD_SALT" + Preferences.getUserEncKey();
        pass = GetMD5(pass);

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String currentDateandTime = sdf.format(new Date());
        pass += currentDateandTime;
        pass = GetMD5(pass);

        // Keeps the first six characters of the uppercase hex digest, so the password uses only 0
        // to 9 and A to F.
        return pass.substring(0, 6);
    }

    // Derives a six-digit code from the app token, the user's key and today's date.
    public static String GenerateCode() {
        String Result = "";
        try {
            String token = "YOUR-APP-TOKEN";
            String[] arr_token = token.split("-");

            String EnKey = Preferences.getUserEncKey();
            // The key is split on dashes like the token, and each part contributes only its
            // digits.
            String[] arr_en = EnKey.split("-");

            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            String currentDateandTime = sdf.format(new Date());

            long res = 0;
            // A part without digits sets res to 99999, which discards the earlier sum while later
            // parts still add to it. For example, parts 12, x and 30 give 12, then 99999, then
            // 100029.
            for (int i = 0; i < arr_token.length; i++) {
                String key = stripNonDigits(arr_token[i]);
                if (!key.isEmpty())
                    res += Long.parseLong(key);
                else
                    res = 99999;
            }
            // Year times month times day is added to the token sum. For example, a token sum of
            // 100029 plus a date product of 60000 gives 160029.
            long pass_tkn = (res + (Long.parseLong(currentDateandTime.split("-")[0]) * Long.parseLong(currentDateandTime.split("-")[1])) * Long.parseLong(currentDateandTime.split("-")[2]));
            String res2 = pass_tkn + "";
            // Keeps the last six digits, so 1191109 becomes 191109.
            res2 = res2.substring(res2.length() - 6, res2.length());

            long res_en = 0;
            for (int i = 0; i < arr_en.length; i++) {
                String key = stripNonDigits(arr_en[i]);

                if (!key.isEmpty())
                    res_en += Long.parseLong(key);
                else
                    res_en = 66666;
            }
            // Only the month is mixed into the key sum, so this half changes monthly rather than
            // daily.
            long pass_en = res_en + Long.parseLong(currentDateandTime.split("-")[1]);
            String res1 = pass_en + "";
            // A sum shorter than six digits is kept whole.
            res1 = res1.substring(Math.max(0, res1.length() - 6), res1.length());

            // Parsing drops leading zeros, so 012345 becomes 12345. Each factor is at most 999999,
            // so the product stays below 10^12 and fits in a long.
            pass_tkn = Long.parseLong(res2);
            pass_en = Long.parseLong(res1);
            long output = pass_tkn * pass_en;
            Result = output + "";
        } catch (Exception e) {
            Log.w(Global.Tag, "PASS" + e.getMessage());
        }
        // Keeps the last six digits of the product. For example, 191109 times 100003 is
        // 19111473327, which gives 473327.
        return Result.substring(Result.length() - 6, Result.length());
    }

    /**
     * This is the same scheme as GenerateCode with two differences. A digitless part adds 99999 or
     * 66666 instead of resetting the sum, and the date's sum, too, is kept whole when it is shorter
     * than six digits.
     */
    public static String GenerateCode2() {
        String Result = "";
        try {
            String token = "YOUR-APP-TOKEN";
            String[] arr_token = token.split("-");

            String EnKey = Preferences.getUserEncKey();
            String[] arr_en = EnKey.split("-");

            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            String currentDateandTime = sdf.format(new Date());

            long res = 0;
            // Here a digitless part adds 99999 to the running sum. Parts 12, x and 30 therefore
            // give 100041, where GenerateCode would give 100029.
            for (int i = 0; i < arr_token.length; i++) {
                String key = stripNonDigits(arr_token[i]);
                if (!key.isEmpty())
                    res += Long.parseLong(key);
                else
                    res += 99999;
            }
            long pass_tkn = (res + (Long.parseLong(currentDateandTime.split("-")[0]) * Long.parseLong(currentDateandTime.split("-")[1])) * Long.parseLong(currentDateandTime.split("-")[2]));

            String res2 = "";
            // For example, 91080 stays 91080, while 1191109 becomes 191109.
            if ((pass_tkn + "").length() < 6) {
                res2 = pass_tkn + "";
            } else {
                res2 = (pass_tkn + "");
                res2 = res2.substring(res2.length() - 6, res2.length());
            }
            long res_en = 0;
            // A digitless key part adds 66666, so a key with parts 7 and abc sums to 66673.
            for (int i = 0; i < arr_en.length; i++) {
                String key = stripNonDigits(arr_en[i]);

                if (!key.isEmpty())
                    res_en += Long.parseLong(key);
                else
                    res_en += 66666;
            }
            long pass_en = res_en + Long.parseLong(currentDateandTime.split("-")[1]);
            String res1 = pass_en + "";
            if (res1.length() < 6) {
                res1 = (pass_en + "");
            } else {
                res1 = (pass_en + "");
                res1 = res1.substring(res1.length() - 6, res1.length());
            }

            pass_tkn = Long.parseLong(res2);
            pass_en = Long.parseLong(res1);
            long output = pass_tkn * pass_en;
            Result = output + "";
        } catch (Exception e) {
            // Failures are ignored; the substring below works on whatever was produced.
        }
        return Result.substring(Result.length() - 6, Result.length());
    }

    private static String stripNonDigits(final CharSequence input){
        final StringBuilder sb = new StringBuilder(input.length());
        for(int i = 0; i < input.length(); i++){
            final char c = input.charAt(i);
            // Keeps only the ASCII digits 0 to 9 (codes 48 to 57), so v2x10 yields 210 and digits
            // from other scripts are dropped.
            if(c > 47 && c < 58){
                sb.append(c);
            }
        }
        return sb.toString();
    }

    public static void CheckToken() {
        String url = Global.API_BASE_URL + "App/CheckToken";
        // The GET request has no body. The callback parses the reply into Response_CheckToken and
        // shows getData().getResult() in a long toast only when the state is 1. Errors are only
        // logged. Neither the TokenIsActive field nor the stored token status is changed here.
        VolleyUtilities.GetResponse(Request.Method.GET, url, null, new VolleyUtilities.VolleyCallback() {
            @Override
            public void onSuccessResponse(JSONObject result) {
                Gson gson = new Gson();
                Response_CheckToken resp = gson.fromJson(result.toString(), Response_CheckToken.class);
                if (resp.getState() == 1) {
                    Toast.makeText(AppController.getContext(),""+ resp.getData().getResult(),Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onError(VolleyError error) {
                Log.i(Global.Tag, "Error: ***" + error.toString());
            }
        });
    }
}

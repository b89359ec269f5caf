/*
 * Collects feedback fields as string key/value pairs and turns them into HTTP form parameters.
 * Each setter stores one value under a fixed wire key and replaces any earlier value for that key.
 * A few setters build their value from several parts or from device build properties. getKeyValues
 * converts the map into BasicNameValuePair objects, but only after both entry_class and fb_class
 * have been set, so those two setters must be called before it.
 */
package com.velreren.tvapi.feedback;

import android.os.Build;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class FeedbackForm {

    /**
     * Shared by every setter and read by getKeyValues; as a HashMap it keeps only the last value
     * for a repeated key and stores null values as given.
     */
    private Map<String, String> params = null;

    public FeedbackForm() {
        params = new HashMap<String, String>();
    }

    public void setTicket(String ticket) {
        params.put("ticket", ticket);
    }

    public void setEmail(String email) {
        params.put("email", email);
    }

    public void setContent(String content) {
        params.put("content", content);
    }

    public void setEntryClass(String entryClass) {
        params.put("entry_class", entryClass);
    }

    public void setPhone(String phone) {
        params.put("phone", phone);
    }

    public void setFbClass(String fbClass) {
        params.put("fb_class", fbClass);
    }

    public void setUplevelUrl(String uplevelUrl) {
        params.put("uplevel_url", uplevelUrl);
    }

    public void setVId(String vId) {
        params.put("v_id", vId);
    }

    public void setVTitle(String vTitle) {
        params.put("v_title", vTitle);
    }

    public void setFlashSound(String flashSound) {
        params.put("flash_sound", flashSound);
    }

    public void setFlashVersion(String flashVersion) {
        params.put("flash_version", flashVersion);
    }

    /**
     * The stored value is the result of NetworkInfo.readMacAddress() followed by ": " and the
     * record, so a record of "lag" becomes that result plus ": lag".
     */
    public void setRecord(String record) {
        params.put("record", NetworkInfo.readMacAddress() + ": " + record);
    }

    /**
     * Time and list are joined by a newline, so "12:00" and "5,6" are stored as two lines under
     * speed_test.
     */
    public void setSpeedTest(String testTime, String speedList) {
        String speedTest = testTime + "\n" + speedList;
        params.put("speed_test", speedTest);
    }

    public void setLoginEmail(String loginEmail) {
        params.put("login_email", loginEmail);
    }

    public void setCity(String city) {
        params.put("city", city);
    }

    public void setCountry(String country) {
        params.put("country", country);
    }

    public void setIsp(String isp) {
        params.put("isp", isp);
    }

    public void setProvince(String province) {
        params.put("province", province);
    }

    public void setInputCity(String inputCity) {
        params.put("input_city", inputCity);
    }

    public void setInputCountry(String inputCountry) {
        params.put("input_country", inputCountry);
    }

    public void setInputIsp(String inputIsp) {
        params.put("input_isp", inputIsp);
    }

    public void setInputProvince(String inputProvince) {
        params.put("input_province", inputProvince);
    }

    public void setPlayerVersion(String playerVersion) {
        params.put("player_version", playerVersion);
    }

    public void setCategoryId(String categoryId) {
        params.put("category_id", categoryId);
    }

    public void setFeedbackContent(String internalTicketContent) {
        params.put("feedbackContent", internalTicketContent);
    }

    /**
     * Takes no argument; the value joins four Build fields with single spaces and is stored under
     * the ie_version key.
     */
    public void setRomVersion() {
        String rom = Build.FINGERPRINT + " " + Build.HARDWARE + " " + Build.MODEL + " " + Build.CPU_ABI;
        params.put("ie_version", rom);

    }

    public List<NameValuePair> getKeyValues() {
        List<NameValuePair> nameValuePairs = null;
        // Returns null rather than an empty list when entry_class or fb_class is missing, so
        // callers must check for null before sending.
        if (!params.isEmpty() && params.containsKey("entry_class") && params.containsKey("fb_class")) {

            nameValuePairs = new ArrayList<NameValuePair>();


            // Pairs follow HashMap iteration order, not the order in which the setters were
            // called, and a null value becomes a pair with a null value.
            for (Map.Entry<String, String> entry : params.entrySet()) {

                String k = entry.getKey();
                String v = entry.getValue();

                nameValuePairs.add(new BasicNameValuePair(k, v));
            }
        }
        return nameValuePairs;
    }

}
